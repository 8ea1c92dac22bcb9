/*
 * Abstract binding for a sign-in screen. It keeps the content layout, title, subtitle and sign-in
 * button, and holds the AccountViewModel that a concrete subclass supplies through setViewModel.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garrovan.business.account.login.viewmodel.AccountViewModel;

import com.garrovan.business.account.login.SignInButton;

public abstract class SignInBinding2 extends ViewDataBinding {

    public final ConstraintLayout contentLayout;
    public final TextView titleText;
    public final SignInButton signInButton;
    public final TextView subtitleText;


    /**
     * signInIcon is accepted but not kept in a field.
     */
    public SignInBinding2(Object _bindingComponent, View _root, int _localFieldCount, SignInButton signInButton, ImageView signInIcon, ConstraintLayout contentLayout, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.signInButton = signInButton;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Assigned only by subclasses; getViewModel returns null until one does.
     */
    protected AccountViewModel viewModel;

    public AccountViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(AccountViewModel viewModel);
}
