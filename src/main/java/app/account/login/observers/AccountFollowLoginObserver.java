package app.account.login.observers;

import android.app.Activity;

import com.tordania.account.core.data.source.local.AccountInfo;
import com.garrovan.business.account.login.AccountActivity;
import com.garrovan.business.account.login.AccountFollowFragment;

import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.Observer;

/**
 * Finishes the Activity from fragment.getActivity() once the observed AccountInfo is logged in. Nothing
 * happens when it is not an AccountActivity or when logged out.
 */
public final class AccountFollowLoginObserver implements Observer {

    public final AccountFollowFragment fragment;

    public AccountFollowLoginObserver(final AccountFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final Object it) {
        if (((AccountInfo)it).isLogin()) {
            final Activity activity = this.fragment.getActivity();
            if (activity instanceof AccountActivity) {
                if (this.fragment.getActivity() == null) {
                    Intrinsics.throwNpe();
                }
                activity.finish();
            }
        }
    }
}
