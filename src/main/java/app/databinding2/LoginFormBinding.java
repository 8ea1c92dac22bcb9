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
    public final ImageView iconView;
    public final TextView hintText;
    public final StateTextView stateText;
    public final TextView subtitleText;
    public final EditText inputField;
    public final TextView linkText;
    public final SignInButton signInButton;

    /**
     * Twelve views are accepted in a fixed order, but loadingView, titleText, tipText,
     * tvAnnotation and toolbar are not stored, so only seven are exposed.
     */
    public LoginFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView iconView, ImageView loadingView, TextView hintText, StateTextView stateText,
            TextView subtitleText, EditText inputField, TextView titleText, TextView linkText,
            SignInButton signInButton, TextView tipText, TextView tvAnnotation,
            Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.hintText = hintText;
        this.stateText = stateText;
        this.subtitleText = subtitleText;
        this.inputField = inputField;
        this.linkText = linkText;
        this.signInButton = signInButton;
    }
}
