/*
 * Shared base for login providers: it takes the account handler from the client and forwards
 * results to an optional AccountCallback. Subclasses set up their SDK in init, build an
 * AccountInfo from a login reply with buildAccountInfo, then report through notifySuccess or
 * notifyError.
 */
package account.login.provider;

import android.content.Context;

import com.tordania.account.core.data.entity.UserData;
import com.tordania.account.core.data.source.local.AccountInfo;
import com.tordania.account.core.data.source.remote.UCAccountHandler;

import account.AccountClient;
import account.callback.AccountCallback;
import account.login.LoginClient;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseLoginProvider implements LoginProvider {
	public UCAccountHandler accountHandler;
	public final AccountCallback callback;

	public BaseLoginProvider(Context context, LoginClient client, AccountCallback callback) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(client, "client");

		this.callback = callback;

		// The client must be an AccountClient; any other LoginClient fails this cast with a
		// ClassCastException.
		AccountClient accountClient = (AccountClient) client;
		this.accountHandler = accountClient.accountHandler;

		// init runs from this constructor, so fields a subclass assigns in its own constructor,
		// such as platformName, are not yet set while init runs.
		this.init(context);
	}

	/**
	 * 初始化
	 */
	public abstract void init(Context ctx);

	//登出
	@Override
	public void logout(){
	}

	public final void notifySuccess(AccountInfo info) {
		Intrinsics.checkParameterIsNotNull(info, "info");

		// Marks the account as logged in and stamps the login time in epoch milliseconds before
		// handing it on; with a null callback a success is not reported to anyone.
		info.status = 1;
		info.loginTime = System.currentTimeMillis();
		if (this.callback != null) {
			this.callback.onSuccess(info);
		}
	}

	public final void notifyError(long newErrorCode) {
		if (this.callback != null) {
			callback.onFailure(newErrorCode);
		}

	}

	public final AccountInfo buildAccountInfo(UserData loginData, int platformId, String platformName) {
		Intrinsics.checkParameterIsNotNull(loginData, "loginData");

		AccountInfo info = new AccountInfo();

		info.email = loginData.email;
		info.name = loginData.name;
		info.mobile = loginData.mobile;
		info.birthday = loginData.birthday;
		info.language = loginData.language;
		info.description = loginData.description;
		info.avatarUrl = loginData.avatarUrl;
		info.age = loginData.age;
		info.area = loginData.area;
		info.height = loginData.height;
		info.weight = loginData.weight;
		info.userId = loginData.userId;
		info.nickName = loginData.nickName;
		info.ucid = loginData.ucid;
		info.platformId = platformId;
		info.serviceTicket = loginData.serviceTicket;
		info.platformName = platformName;
		info.gender = loginData.gender;
		info.visitorFlag = 0;

		return info;
	}
}
