/*
 * Declares the views of a sign-in form layout for subclasses to bind, and keeps seven of the
 * twelve passed views in public final fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.tordania.feed.widget.StateTextView;
import com.garrovan.business.account.login.SignInButton;

/**
 * The login form binding.
 */
public abstract class LoginFormBinding extends ViewDataBinding {
    public final ImageView clearButton;
    public final TextView errorTips;
    public final StateTextView facebookSignBtn;
    public final TextView hintText;
    public final EditText phoneNumberEdit;
    public final TextView signTips;
    public final SignInButton smsSendButton;

    public LoginFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView clearButton, ImageView loadingView, TextView errorTips, StateTextView facebookSignBtn,
            TextView hintText, EditText phoneNumberEdit, TextView titleText, TextView signTips,
            SignInButton smsSendButton, TextView tipText, TextView tvAnnotation,
            Toolbar toolbar) {
        // loadingView, titleText, tipText, tvAnnotation and toolbar are accepted but not stored,
        // so subclasses cannot reach them through this class.
        super(_bindingComponent, _root, _localFieldCount);
        this.clearButton = clearButton;
        this.errorTips = errorTips;
        this.facebookSignBtn = facebookSignBtn;
        this.hintText = hintText;
        this.phoneNumberEdit = phoneNumberEdit;
        this.signTips = signTips;
        this.smsSendButton = smsSendButton;
    }
}
