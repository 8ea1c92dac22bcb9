/*
 * Shows or clears the verification error on SmsVerifyFragment from a Long code. Null empties the
 * error tips. A non-null code is tracked, turns the entered code red, and puts the message from
 * LoginMessages.Companion.getErrorMessage into the error tips.
 */
package app.account.login.observers;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garrovan.business.account.login.SmsVerifyFragment;
import com.garrovan.business.account.login.view.VerificationCodeView;
import com.garrovan.id.R;

import account.login.LoginMessages;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

public final class VerifyCodeErrorObserver<T> implements Observer {

    public final SmsVerifyFragment fragment;

    public VerifyCodeErrorObserver(final SmsVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final Object o1) {
        final Long it = (Long) o1;
        if (it == null) {
            final TextView errorTips = SmsVerifyFragment.getBinding(this.fragment).errorTips;
            Intrinsics.checkExpressionValueIsNotNull(errorTips, "mDataBinding.errorTips");
            // Only the text is cleared here; the code view's text color set on an earlier error is
            // not touched.
            errorTips.setText("");
        } else {
            // Tracking comes first, so the result is recorded even if the missing-activity or
            // missing-context checks below then throw.
            SmsVerifyFragment.companion.trackCheckResult(0, it.longValue());
            final VerificationCodeView verifyCodeView = SmsVerifyFragment.getBinding(this.fragment).verifyCodeView;
            Intrinsics.checkExpressionValueIsNotNull(verifyCodeView, "mDataBinding.verifyCodeView");
            final FragmentActivity activity = this.fragment.getActivity();
            // Throws when fragment.getActivity() is null, and below likewise when fragment.getContext() is null.
            if (activity == null) {
                Intrinsics.throwNpe();
            }
            // The color is resolved against the host Activity through ContextCompat.
            verifyCodeView.setEtTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.red_deep));
            final LoginMessages.Companion companion = LoginMessages.Companion;
            final Context context = this.fragment.getContext();
            if (context == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            // The message is resolved from the fragment's context and the same code that was
            // tracked.
            final String message = companion.getErrorMessage(context, it);
            final TextView errorTips2 = SmsVerifyFragment.getBinding(this.fragment).errorTips;
            Intrinsics.checkExpressionValueIsNotNull(errorTips2, "mDataBinding.errorTips");
            errorTips2.setText(message);
        }
    }
}
