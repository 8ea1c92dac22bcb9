package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.tordania.feed.widget.StateTextView;
import com.garrovan.business.account.login.SignInButton;
import com.garrovan.business.account.login.view.VerificationCodeView;

import com.garrovan.business.account.login.viewmodel.AccountViewModel;

public abstract class SignInBinding extends ViewDataBinding {
    public AccountViewModel viewModel;
    public final TextView errorTips;
    public final StateTextView facebookSignBtn;
    public final StateTextView resendBtn;
    public final SignInButton signBtn;
    public final TextView signTips;
    public final VerificationCodeView verifyCodeView;

    /**
     * setViewModel marks the model dirty and requests a rebind; the model's countdown LiveData
     * drives errorTips visibility.
     */
    public abstract void setViewModel(AccountViewModel viewModel);

    /**
     * Of the views passed in, only errorTips, the three buttons, signTips and
     * verifyCodeView are kept as fields.
     */
    public SignInBinding(Object component, View root, int fieldCount, TextView errorTips, StateTextView facebookSignBtn, StateTextView resendBtn, SignInButton signBtn, TextView signTips, TextView subTitle, TextView title, Toolbar toolbar, VerificationCodeView verifyCodeView) {
        super(component, root, fieldCount);
        this.errorTips = errorTips;
        this.facebookSignBtn = facebookSignBtn;
        this.resendBtn = resendBtn;
        this.signBtn = signBtn;
        this.signTips = signTips;
        this.verifyCodeView = verifyCodeView;
    }
}
