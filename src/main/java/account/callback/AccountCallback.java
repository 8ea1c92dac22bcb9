/*
 * Receives the outcome of a login: the finished account, or a numeric failure code.
 */
package account.callback;

import com.tordania.account.core.data.source.local.AccountInfo;

public interface AccountCallback {
	public abstract void onSuccess(AccountInfo accountInfo);

	public abstract void onFailure(long exceptionCode);
}
