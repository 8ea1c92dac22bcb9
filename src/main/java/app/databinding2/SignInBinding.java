package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.tordania.feed.widget.StateTextView;
import com.garrovan.business.account.login.SignInButton;
import com.garrovan.business.account.login.view.VerificationCodeView;

import app.account.login.observers.verify.SignInViewModel;

public abstract class SignInBinding extends ViewDataBinding {
    public SignInViewModel viewModel;
    public final TextView hintText;
    public final StateTextView facebookButton;
    public final StateTextView resendButton;
    public final SignInButton signButton;
    public final TextView signTipsText;
    public final VerificationCodeView verificationCodeView;

    /**
     * setViewModel marks the model dirty and requests a rebind; the model's countdown LiveData
     * drives hintText visibility.
     */
    public abstract void setViewModel(SignInViewModel viewModel);

    /**
     * Of the views passed in, only hintText, the three buttons, signTipsText and
     * verificationCodeView are kept as fields.
     */
    public SignInBinding(Object component, View root, int fieldCount, TextView hintText, StateTextView facebookButton, StateTextView resendButton, SignInButton signButton, TextView signTipsText, TextView subTitle, TextView title, Toolbar toolbar, VerificationCodeView verificationCodeView) {
        super(component, root, fieldCount);
        this.hintText = hintText;
        this.facebookButton = facebookButton;
        this.resendButton = resendButton;
        this.signButton = signButton;
        this.signTipsText = signTipsText;
        this.verificationCodeView = verificationCodeView;
    }
}
