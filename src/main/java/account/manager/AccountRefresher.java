package account.manager;

import com.tordania.account.core.AccountManager;
import com.tordania.account.core.data.entity.UserData;

import io.reactivex.functions.Consumer;

/** Notes the time of a profile refresh, so the next one waits for another day. */
public final class AccountRefresher implements Consumer<UserData> {
    public final AccountManager manager;

    public AccountRefresher(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(UserData userData) {
        manager.setLastRefreshStTime(System.currentTimeMillis());
    }
}
