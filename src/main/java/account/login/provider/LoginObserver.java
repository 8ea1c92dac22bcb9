/*
 * Ends the Facebook bind stream on the main thread. A mapped AccountInfo is reported as a success
 * through the provider; any error logs out of Facebook, reports a code and records a failed
 * sign-in.
 */
package account.login.provider;

import com.tordania.account.core.data.source.local.AccountInfo;

import account.exception.AccountException;

import base.net.rx.BaseObserver;

import kotlin.jvm.internal.Intrinsics;

public final class LoginObserver extends BaseObserver {
	public final FacebookLoginProvider provider;

	public LoginObserver(FacebookLoginProvider provider) {
		super();
		this.provider = provider;
	}

	@Override
	public void onError(Throwable e) {
		Intrinsics.checkParameterIsNotNull(e, "e");

		long exceptionCode;
		if (e instanceof AccountException) {
			exceptionCode = ((AccountException) e).getExceptionCode();
		} else {
			// Any other Throwable becomes code 2, which LoginMessages shows as the generic failure
			// text.
			exceptionCode = 2L;
		}

		this.provider.logout();
		this.provider.notifyError(exceptionCode);
		FacebookLoginProvider.Companion.trackLoginResult(false, false, exceptionCode);
	}

	@Override
	public void onNext(Object result) {
		AccountInfo accountInfo = (AccountInfo) result;
		Intrinsics.checkParameterIsNotNull(accountInfo, "accountInfo");

		this.provider.notifySuccess(accountInfo);
	}
}
