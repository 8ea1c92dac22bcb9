/*
 * Reacts to an account-service login reply. On success it fires the listener's start callback and
 * records a successful login; otherwise it passes the reply's code to the listener's failure
 * handler. Nothing happens when the listener is null.
 */
package account.login.provider;

import com.tordania.account.core.data.entity.UCLoginResult;

import account.AccountClient;
import account.AccountClientCallback;

public final class LoginResultObserver<T> implements io.reactivex.functions.Consumer {

	public final LoginListener listener;

	public LoginResultObserver(LoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void accept(Object result) {
		UCLoginResult loginResult = (UCLoginResult) result;
		boolean success = loginResult.isSuccess();
		if (this.listener != null) {
			if (success) {
				((AccountClientCallback) this.listener).callback.onStart();
				AccountClient.Companion.trackLoginResult(true, 0L);
			} else {
				long code = loginResult.code;
				((AccountClientCallback) this.listener).onFailure(code);
			}
		}
	}
}
