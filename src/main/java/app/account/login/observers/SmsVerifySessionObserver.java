package app.account.login.observers;

import android.app.Activity;

import com.tordania.account.core.data.source.local.AccountInfo;
import com.garrovan.business.account.login.SmsVerifyFragment;

import kotlin.jvm.internal.Intrinsics;
import o.o.t_2;

public final class SmsVerifySessionObserver<T> implements t_2 {

    public final SmsVerifyFragment fragment;

    public SmsVerifySessionObserver(final SmsVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(final Object o1) {
        final AccountInfo it = (AccountInfo) o1;

        // The Activity is finished only when logged in and fragment.o() is non-null.
        if (it.isLogin() && this.fragment.o() != null) {
            final Activity activity = this.fragment.o();
            if (activity == null) {
                Intrinsics.throwNpe();
            }
            activity.finish();
        }

        // Runs for every value, logged in or not, after any finish call.
        SmsVerifyFragment.Companion.trackCheckResult(SmsVerifyFragment.companion, 1, 0L);
    }
}
