/*
 * Runs when the Graph profile request returns: it stores the parsed profile on the provider,
 * attaches the access token and starts binding the token to the app account. The bind reply flows
 * through AccountInfoMapper, switches to the Android main thread and ends in LoginObserver.
 */
package account.login.provider;

import com.tordania.account.core.data.entity.FacebookProfile;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import com.facebook.GraphResponse;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ProfileResponseHandler implements GraphRequest.Callback {
	public final FacebookLoginProvider provider;
	public final AccessToken token;

	public ProfileResponseHandler(FacebookLoginProvider provider, AccessToken token) {
		this.provider = provider;
		this.token = token;
	}

	/**
	 * Parses the Graph API profile (or keeps an empty one), then binds the Facebook token to the account.
	 */
	@Override
	public final void onCompleted(GraphResponse response) {
		loadProfile: {
			if (response != null) {
				JSONObject json = response.getJSONObject();
				if (json != null) {
					this.provider.profile = this.provider.parseProfile(json.toString());
					break loadProfile;
				}
			}

			// With no response or no JSON body, an existing profile is kept and only a missing one
			// is replaced by an empty profile, so the bind still runs.
			if (this.provider.profile == null) {
				this.provider.profile = new FacebookProfile();
			}
		}

		FacebookProfile profile = this.provider.profile;
		if (profile == null) {
			Intrinsics.throwNpe();
		}
		profile.token = this.token;
		String tokenString = this.token.getToken();
		Intrinsics.checkExpressionValueIsNotNull(tokenString, "token.token");
		this.provider.accountHandler.bindUCAccount(this.provider.getPlatformName(), tokenString).map(new AccountInfoMapper(this.provider)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LoginObserver(this.provider));
	}
}
