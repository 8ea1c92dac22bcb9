package account.manager;

import com.tordania.account.core.AccountManager;
import com.tordania.account.core.data.entity.UserData;

import io.reactivex.functions.Consumer;

/** A verified login ticket brings the account's current data (and ticket) into the local account. */
public final class TicketVerifier implements Consumer<UserData> {
    public final AccountManager manager;

    public TicketVerifier(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(UserData userData) {
        new LoginStateChecker(manager).apply(userData);
    }
}
