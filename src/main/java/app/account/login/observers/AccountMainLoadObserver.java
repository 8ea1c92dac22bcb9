/*
 * Follows the same flow for AccountMainFragment. An Integer status of exactly 0, arriving while
 * the view model's login state still holds no value, calls animateSignButtons(false); null,
 * non-zero values or an existing login state leave the buttons alone.
 */
package app.account.login.observers;

import com.garrovan.business.account.login.AccountMainFragment;

import com.garrovan.business.account.login.viewmodel.AccountViewModel;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

public final class AccountMainLoadObserver implements Observer {

    public final AccountMainFragment fragment;

    public AccountMainLoadObserver(final AccountMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final Object o1) {
        final Integer it = (Integer) o1;
        if (it != null && it == 0) {
            final AccountViewModel mViewModel = this.fragment.mViewModel;
            // A view model that is still unassigned throws UninitializedPropertyAccessException
            // here.
            if (mViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
            }
            if (mViewModel.getLoginState().getValue() == null) {
                this.fragment.animateSignButtons(false);
            }
        }
    }
}
