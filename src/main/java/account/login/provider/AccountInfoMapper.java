/*
 * Converts the account service's login reply into an AccountInfo inside the Facebook bind stream.
 * It records a successful sign-in or sign-up event and copies the reply through the provider. On a
 * first login it compares the Facebook profile's email and gender with the account's values.
 * Differing non-null values are written both into the returned info and into a separate update
 * that is sent to the account service without waiting for its result.
 */
package account.login.provider;

import com.tordania.account.core.data.entity.UserData;
import com.tordania.account.core.data.source.local.AccountInfo;

import base.net.rx.BaseObserver;

import kotlin.jvm.internal.Intrinsics;

public final class AccountInfoMapper<T, R> implements io.reactivex.functions.Function<T, R> {
	public final FacebookLoginProvider provider;

	public AccountInfoMapper(FacebookLoginProvider provider) {
		this.provider = provider;
	}

	@Override
	public Object apply(Object data) {
		UserData loginData = (UserData) data;
		Intrinsics.checkParameterIsNotNull(loginData, "loginData");

		FacebookLoginProvider.Companion.trackLoginResult(loginData.firstLogin, true, 0L);
		// Platform id 1 is the same number LoginProviderFactory uses to pick the Facebook
		// provider.
		AccountInfo info = this.provider.buildAccountInfo(loginData, 1, this.provider.getPlatformName());

		if (loginData.firstLogin) {
			if (this.provider.profile != null) {
				UserData userData = new UserData();
				boolean infoModified = false;

				if (this.provider.profile != null) {
					String email = this.provider.profile.email;
					if (email != null) {
						if (!Intrinsics.areEqual(email, info.email)) {
							userData.email = email;
							info.email = email;
							infoModified = true;
						}
					}
				}

				if (this.provider.profile != null) {
					String gender = this.provider.profile.gender;
					if (gender != null) {
						if (!Intrinsics.areEqual(gender, info.gender)) {
							userData.gender = gender;
							info.gender = gender;
							infoModified = true;
						}
					}
				}

				// push the Facebook email/gender to the account on first login
				if (infoModified) {
					this.provider.accountHandler.updateProfile(userData, info.serviceTicket).subscribe(new BaseObserver());
				}
			}
		}

		return info;
	}
}
