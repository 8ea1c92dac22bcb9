package account.login.provider;

import java.net.ConnectException;

import account.AccountClientCallback;

public final class LoginErrorObserver<T> implements io.reactivex.functions.Consumer {
	public final LoginListener listener;

	public LoginErrorObserver(LoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void accept(Object e) {
		// connection failures count as "no network", anything else as a server error
		long errorCode = ((Throwable) e) instanceof ConnectException ? 4L : 5L;
		// With a null listener the error is dropped. 4 shows the no-network hint, 5 the
		// server-exception text.
		if (this.listener != null) {
			((AccountClientCallback) this.listener).onFailure(errorCode);
		}
	}
}
