package account.manager;

import com.tordania.account.core.AccountManager;
import com.tordania.account.core.data.entity.UserData;

import io.reactivex.functions.Function;

/** The refreshed profile goes into the local account only while that account is still logged in. */
public final class LoginStateChecker implements Function<UserData, UserData> {
    public final AccountManager manager;

    public LoginStateChecker(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public UserData apply(UserData userData) {
        if (manager.loggedIn) {
            manager.updateLocalUserData(userData);
        }
        return userData;
    }
}
