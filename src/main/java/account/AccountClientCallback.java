package account;

import account.callback.ErrorCallback;
import account.login.provider.LoginListener;

/** The login listener of a caller's ErrorCallback (val$a): a failure is told to it as onError. */
public final class AccountClientCallback implements LoginListener {
    public final ErrorCallback val$a;

    public AccountClientCallback(ErrorCallback callback) {
        this.val$a = callback;
    }

    public void onFailure(long code) {
        val$a.onError(code);
    }
}
