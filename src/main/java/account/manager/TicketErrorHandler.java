package account.manager;

import com.tordania.account.core.AccountManager;
import com.tordania.account.core.data.source.local.AccountInfo;

import account.exception.AccountException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * A login ticket the account server refuses signs the user out (the account sync then clears the local data);
 * a check that got no answer leaves the login as it is.
 */
public final class TicketErrorHandler implements Consumer<Throwable> {
    public static final TicketErrorHandler instance = new TicketErrorHandler();

    @Override
    public void accept(Throwable e) {
        if (e instanceof AccountException) {
            AndroidSchedulers.mainThread().scheduleDirect(() -> {
                AccountManager manager = AccountManager.Companion.getInstance();
                AccountInfo info = manager.getAccountInfo();
                manager.updateAccountStatus(0, info != null ? info : new AccountInfo());
            });
        }
    }
}
