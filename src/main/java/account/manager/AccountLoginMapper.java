/*
 * Turns an account into a stream of its server profile for an Rx chain: an account that is not
 * logged in yields an empty source, so nothing downstream runs for it.
 */
package account.manager;

import com.tordania.account.core.AccountManager;
import com.tordania.account.core.data.entity.UserData;
import com.tordania.account.core.data.source.local.AccountInfo;

import account.AccountClient;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/** A logged-in account is refreshed from the account server's profile; any other gives nothing. */
public final class AccountLoginMapper implements Function<AccountInfo, ObservableSource<UserData>> {
    public final AccountManager manager;

    public AccountLoginMapper(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public ObservableSource<UserData> apply(AccountInfo info) {
        if (!info.isLogin()) {
            return Observable.empty();
        }
        // Casts the manager's login client to AccountClient, so a manager holding any other login
        // client fails here with a ClassCastException.
        return ((AccountClient) manager.getLoginClient()).api.getUserProfile();
    }
}
