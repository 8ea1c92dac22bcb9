package app.account.login.observers;

import com.garrovan.business.account.login.AccountFollowFragment;

import app.account.login.observers.viewmodel.LoginViewModel;
import kotlin.jvm.internal.Intrinsics;
import o.o.t_2;

public final class AccountFollowLoadObserver<T> implements t_2 {

    public final AccountFollowFragment fragment;

    public AccountFollowLoadObserver(final AccountFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(final Object o1) {
        final Integer it = (Integer) o1;
        // Acts only on exactly 0; null and any other value are ignored. Throws if mViewModel is
        // still unset at that point.
        if (it != null && it == 0) {
            final LoginViewModel mViewModel = this.fragment.mViewModel;
            if (mViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
            }
            // The sign-in button animation is switched off only while the login state holds no
            // value.
            if (mViewModel.getLoginState().a() == null) {
                this.fragment.animateSignInButton(false);
            }
        }
    }
}
