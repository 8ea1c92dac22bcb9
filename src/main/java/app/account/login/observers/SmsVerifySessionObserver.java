/*
 * Responds to AccountInfo updates on SmsVerifyFragment by finishing the host Activity once logged
 * in. It then records a check result through SmsVerifyFragment.companion.trackCheckResult.
 */
package app.account.login.observers;

import android.app.Activity;

import com.tordania.account.core.data.source.local.AccountInfo;
import com.garrovan.business.account.login.SmsVerifyFragment;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

public final class SmsVerifySessionObserver<T> implements Observer {

    public final SmsVerifyFragment fragment;

    public SmsVerifySessionObserver(final SmsVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final Object o1) {
        // A null AccountInfo throws NullPointerException at the isLogin call.
        final AccountInfo it = (AccountInfo) o1;

        // The Activity is finished only when logged in and fragment.getActivity() is non-null.
        if (it.isLogin() && this.fragment.getActivity() != null) {
            final Activity activity = this.fragment.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }
            activity.finish();
        }

        // Runs on every change, logged in or not, always with 1 and 0L; VerifyCodeErrorObserver
        // passes 0 and the error code instead.
        SmsVerifyFragment.companion.trackCheckResult(1, 0L);
    }
}
