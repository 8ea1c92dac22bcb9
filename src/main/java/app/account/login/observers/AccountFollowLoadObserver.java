/*
 * Reacts to an Integer status from a LiveData: only the value 0, and only while the fragment's
 * view model has no login state yet, calls animateSignInButton(false) on AccountFollowFragment.
 * Null and every other value are ignored.
 */
package app.account.login.observers;

import com.garrovan.business.account.login.AccountFollowFragment;

import com.garrovan.business.account.login.viewmodel.AccountViewModel;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

public final class AccountFollowLoadObserver implements Observer {

    public final AccountFollowFragment fragment;

    public AccountFollowLoadObserver(final AccountFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final Object o1) {
        final Integer it = (Integer) o1;
        if (it != null && it == 0) {
            final AccountViewModel mViewModel = this.fragment.mViewModel;
            // Throws UninitializedPropertyAccessException if the fragment's view model was never
            // assigned before a 0 arrives.
            if (mViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
            }
            if (mViewModel.getLoginState().getValue() == null) {
                this.fragment.animateSignInButton(false);
            }
        }
    }
}
