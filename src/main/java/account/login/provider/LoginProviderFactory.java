/*
 * Chooses the login provider for a platform number and builds it with the given client and
 * callback; each call makes a new provider, whose constructor initialises its SDK.
 */
package account.login.provider;

import android.content.Context;

import account.callback.AccountCallback;
import account.login.LoginClient;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoginProviderFactory {
	public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}

		public final LoginProvider create(Context context, int platform, LoginClient client, AccountCallback callback) {
			Intrinsics.checkParameterIsNotNull(context, "context");
			Intrinsics.checkParameterIsNotNull(client, "client");

			LoginProvider provider;
			switch (platform) {
				case 1:
					provider = new FacebookLoginProvider(context, client, callback);
					break;
				case 2:
					provider = new LegacyLoginProvider(context, client, callback);
					break;
				// Any unknown platform, including 0 or a negative value, falls back to the
				// Facebook provider, the same as case 1.
				default:
					provider = new FacebookLoginProvider(context, client, callback);
			}

			return provider;
		}
	}
}
