/*
 * Abstract data-binding base for a sign-in layout that stores its button, title, subtitle, tips,
 * toolbar and root views as final fields. It also holds the AccountViewModel that subclasses set
 * through setViewModel.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.garrovan.business.account.login.viewmodel.AccountViewModel;

import com.garrovan.business.account.login.SignInButton;

public abstract class SignInBindingBase extends ViewDataBinding {
    public final SignInButton signInButton;
    public final TextView titleView;
    public final ConstraintLayout rootLayout;
    public final TextView subtitleView;
    public final TextView tipsView;
    public final Toolbar toolbar;

    /**
     * Subclasses pass views by position, so swapping two arguments of the same type, such as the
     * three TextViews, puts views in the wrong fields without a compile error.
     */
    public SignInBindingBase(Object bindingComponent, View root, int localFieldCount, SignInButton signInButton,
                             TextView titleView, ConstraintLayout rootLayout, TextView subtitleView,
                             TextView tipsView, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.signInButton = signInButton;
        this.titleView = titleView;
        this.rootLayout = rootLayout;
        this.subtitleView = subtitleView;
        this.tipsView = tipsView;
        this.toolbar = toolbar;
    }

    /**
     * Null until a subclass's setViewModel runs.
     */
    protected AccountViewModel viewModel;

    public AccountViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(AccountViewModel viewModel);
}
