/*
 * Drives the resend button of SmsVerifyFragment from a Long countdown value. While the value is
 * positive the button shows the counting label and is disabled. At zero or below it shows the
 * plain resend label and is enabled.
 */
package app.account.login.observers;

import android.widget.TextView;

import com.garrovan.business.account.login.SmsVerifyFragment;
import com.garrovan.id.R;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

/**
 * 重发验证码倒计时
 */
public final class ResendCountdownObserver<T> implements Observer {

    public final SmsVerifyFragment fragment;

    public ResendCountdownObserver(final SmsVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final Object o1) {
        final Long it = (Long) o1;
        // Expects a non-null value, since unboxing null for this comparison throws
        // NullPointerException.
        if (it > 0) {
            // The current value is the single format argument, so a value of 42 renders
            // resend_sms_counting with 42 in its place.
            final String label = this.fragment.getString(R.string.resend_sms_counting, new Object[] { it });
            Intrinsics.checkExpressionValueIsNotNull(label, "getString(R.string.resend_sms_counting, aLong)");
            final TextView resendBtn = SmsVerifyFragment.getBinding(this.fragment).resendBtn;
            Intrinsics.checkExpressionValueIsNotNull(resendBtn, "mDataBinding.resendBtn");
            resendBtn.setText(label);
            final TextView resendBtn2 = SmsVerifyFragment.getBinding(this.fragment).resendBtn;
            Intrinsics.checkExpressionValueIsNotNull(resendBtn2, "mDataBinding.resendBtn");
            resendBtn2.setEnabled(false);
        } else {
            // This branch also covers negative values, since anything not above 0 lands here.
            SmsVerifyFragment.getBinding(this.fragment).resendBtn.setText(R.string.resend_sms);
            final TextView resendBtn3 = SmsVerifyFragment.getBinding(this.fragment).resendBtn;
            Intrinsics.checkExpressionValueIsNotNull(resendBtn3, "mDataBinding.resendBtn");
            resendBtn3.setEnabled(true);
        }
    }
}
