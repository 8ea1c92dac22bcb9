/*
 * Maps an Integer status onto the SMS send button and the Facebook button of SmsLoginFragment each
 * time the status changes.
 */
package app.account.login.observers;

import android.widget.TextView;

import com.garrovan.business.account.login.SignInButton;
import com.garrovan.business.account.login.SmsLoginFragment;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

public final class SmsSendButtonObserver<T> implements Observer {

    public final SmsLoginFragment fragment;

    public SmsSendButtonObserver(final SmsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final Object o1) {
        final Integer it = (Integer) o1;
        final SignInButton smsSendButton = SmsLoginFragment.getDataBinding(this.fragment).smsSendButton;
        Intrinsics.checkExpressionValueIsNotNull(smsSendButton, "mDataBinding.smsSendButton");
        // Both buttons are enabled only for 0. For 1 they are disabled while the send button shows
        // its loading state. Null or any other value disables both without loading.
        smsSendButton.setEnabled(it != null && it == 0);
        final TextView facebookSignBtn = SmsLoginFragment.getDataBinding(this.fragment).facebookSignBtn;
        Intrinsics.checkExpressionValueIsNotNull(facebookSignBtn, "mDataBinding.facebookSignBtn");
        facebookSignBtn.setEnabled(it != null && it == 0);
        SmsLoginFragment.getDataBinding(this.fragment).smsSendButton.setLoading(it != null && it == 1);
    }
}
