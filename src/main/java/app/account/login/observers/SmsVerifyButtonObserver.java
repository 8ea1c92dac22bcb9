/*
 * Sets the sign-in button, the Facebook button and the code entry view of SmsVerifyFragment. It
 * combines an Integer status with the view model's current account value, read once at the start
 * of each change.
 */
package app.account.login.observers;

import android.widget.TextView;

import com.tordania.account.core.data.source.local.AccountInfo;
import com.garrovan.business.account.login.SignInButton;
import com.garrovan.business.account.login.SmsVerifyFragment;
import com.garrovan.business.account.login.view.VerificationCodeView;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

public final class SmsVerifyButtonObserver<T> implements Observer {

    public final SmsVerifyFragment fragment;

    public SmsVerifyButtonObserver(final SmsVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final Object o1) {
        final Integer it = (Integer) o1;
        final AccountInfo acc = SmsVerifyFragment.getViewModel(this.fragment).getAccountLiveData().getValue();
        final SignInButton signBtn = SmsVerifyFragment.getBinding(this.fragment).signBtn;
        // Loading is shown only for status 2, regardless of the account value.
        signBtn.setLoading(it != null && it == 2);

        // All three views are enabled together only when the status is 0 and no account has been
        // loaded yet. Status 0 with an account present, status 2, or null all disable them.
        final boolean isAtomicStatus = it != null && it == 0 && acc == null;
        final SignInButton signBtn2 = SmsVerifyFragment.getBinding(this.fragment).signBtn;
        Intrinsics.checkExpressionValueIsNotNull(signBtn2, "mDataBinding.signBtn");
        signBtn2.setEnabled(isAtomicStatus);
        final TextView facebookSignBtn = SmsVerifyFragment.getBinding(this.fragment).facebookSignBtn;
        Intrinsics.checkExpressionValueIsNotNull(facebookSignBtn, "mDataBinding.facebookSignBtn");
        facebookSignBtn.setEnabled(isAtomicStatus);
        final VerificationCodeView verifyCodeView = SmsVerifyFragment.getBinding(this.fragment).verifyCodeView;
        Intrinsics.checkExpressionValueIsNotNull(verifyCodeView, "mDataBinding.verifyCodeView");
        verifyCodeView.setEnabled(isAtomicStatus);
    }
}
