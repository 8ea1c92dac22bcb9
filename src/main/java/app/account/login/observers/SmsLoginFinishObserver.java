/*
 * Finishes the host Activity of SmsLoginFragment when a Boolean LiveData delivers true, and does
 * nothing more on any value.
 */
package app.account.login.observers;

import android.app.Activity;

import com.garrovan.business.account.login.SmsLoginFragment;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

public final class SmsLoginFinishObserver<T> implements Observer {

    public final SmsLoginFragment fragment;

    public SmsLoginFinishObserver(final SmsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final Object o1) {
        final Boolean it = (Boolean) o1;
        // A null value is rejected with a Kotlin NullPointerException before the check below.
        if (it == null) {
            Intrinsics.throwNpe();
        }

        // True finishes the Activity only when fragment.getActivity() is non-null; false does nothing.
        if (it && this.fragment.getActivity() != null) {
            final Activity activity = this.fragment.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }
            activity.finish();
        }
    }
}
