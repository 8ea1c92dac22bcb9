package account.login.provider;

import com.tordania.account.core.data.entity.FacebookProfile;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import h.k.x_2;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class ProfileResponseHandler implements GraphRequest.e {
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
	public final void a(x_2 response) {
		// A null response or missing JSON keeps any existing profile, else an empty one, so
		// binding goes ahead without profile data.
		loadProfile: {
			if (response != null) {
				JSONObject json = response.b;
				if (json != null) {
					this.provider.profile = this.provider.parseProfile(json.toString());
					break loadProfile;
				}
			}

			if (this.provider.profile == null) {
				this.provider.profile = new FacebookProfile();
			}
		}

		FacebookProfile profile = this.provider.profile;
		if (profile == null) {
			Intrinsics.throwNpe();
		}
		// Set after the profile is chosen, so the empty fallback carries the token too.
		profile.token = this.token;
		String tokenString = this.token.m();
		Intrinsics.checkExpressionValueIsNotNull(tokenString, "token.token");
		// The bind result goes through AccountInfoMapper, then LoginObserver; the mapper may send
		// a separate profile update.
		this.provider.accountHandler.bindUCAccount(this.provider.getPlatformName(), tokenString).b(new AccountInfoMapper(this.provider)).a(t.a.u.a.a.a()).a(new LoginObserver(this.provider));
	}
}
