/*
 * Holds the SmsVerifyFragment passed to its constructor, for registration as a
 * VerificationCodeView.OnCodeChangeListener; its body only stores that fragment.
 */
package app.account.login.observers;

import com.garrovan.business.account.login.SmsVerifyFragment;
import com.garrovan.business.account.login.view.VerificationCodeView;

public final class VerifyCodeListener implements VerificationCodeView.OnCodeChangeListener {

    public final SmsVerifyFragment fragment;

    public VerifyCodeListener(final SmsVerifyFragment fragment) {
        this.fragment = fragment;
    }
}
