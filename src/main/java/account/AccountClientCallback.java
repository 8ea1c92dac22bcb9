package account;

import account.callback.ErrorCallback;
import account.login.provider.LoginListener;

/** The login listener of a caller's ErrorCallback: a failure is told to it as onError. */
public final class AccountClientCallback implements LoginListener {
    public final ErrorCallback callback;

    public AccountClientCallback(ErrorCallback callback) {
        this.callback = callback;
    }

    public void onFailure(long code) {
        callback.onError(code);
    }
}
