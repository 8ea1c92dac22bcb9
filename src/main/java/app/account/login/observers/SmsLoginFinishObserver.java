package app.account.login.observers;

import android.app.Activity;

import com.garrovan.business.account.login.SmsLoginFragment;

import kotlin.jvm.internal.Intrinsics;
import o.o.t_2;

public final class SmsLoginFinishObserver<T> implements t_2 {

    public final SmsLoginFragment fragment;

    public SmsLoginFinishObserver(final SmsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(final Object o1) {
        final Boolean it = (Boolean) o1;
        // A null value throws.
        if (it == null) {
            Intrinsics.throwNpe();
        }

        // True finishes the Activity only when fragment.o() is non-null; false does nothing.
        if (it && this.fragment.o() != null) {
            final Activity activity = this.fragment.o();
            if (activity == null) {
                Intrinsics.throwNpe();
            }
            activity.finish();
        }
    }
}
