/*
 * Watches the phone-number field of SmsLoginFragment. Only onTextChanged acts, updating the hint
 * and the send button from the current text length after each edit.
 */
package app.account.login.observers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.garrovan.business.account.login.SignInButton;
import com.garrovan.business.account.login.SmsLoginFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneInputWatcher implements TextWatcher {

    public final SmsLoginFragment fragment;

    public PhoneInputWatcher(final SmsLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // The before and after callbacks only reject a null argument.
        Intrinsics.checkParameterIsNotNull(s, "s");
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        Intrinsics.checkParameterIsNotNull(s, "s");
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        Intrinsics.checkParameterIsNotNull(s, "s");
        final int length = s.length();
        final TextView hintText = SmsLoginFragment.getDataBinding(this.fragment).hintText;
        Intrinsics.checkExpressionValueIsNotNull(hintText, "mDataBinding.hintText");
        // The hint is shown only while the field is empty, so typing a first character hides it
        // and deleting the last one brings it back.
        hintText.setVisibility((length > 0) ? View.GONE : View.VISIBLE);
        final SignInButton smsSendButton = SmsLoginFragment.getDataBinding(this.fragment).smsSendButton;
        Intrinsics.checkExpressionValueIsNotNull(smsSendButton, "mDataBinding.smsSendButton");
        // Enables sending from eight characters on, counting every character. With 7 characters
        // the button stays disabled, with 8 it turns on, and deleting back to 7 turns it off
        // again.
        smsSendButton.setEnabled(s.length() >= 8);
    }
}
