package account.login.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tordania.account.core.data.entity.FacebookProfile;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import account.callback.AccountCallback;
import account.entry.LoginEntry;
import account.login.LoginClient;
import account.login.LoginParams;
import account.login.provider.action.LoginAction;

import base.common.gson.GsonHolder;
import base.common.track.PageTracker;
import base.device.network.DeviceInfo;

import kotlin.collections.EmptySet;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;

/**
 * Flow: login opens the dialog, a(Object) requests the profile, ProfileResponseHandler binds the
 * token, then AccountInfoMapper and LoginObserver finish. Codes reported: 3 on cancel, 1 on
 * failure with network, 4 without.
 */
public final class FacebookLoginProvider extends BaseLoginProvider implements h.k.j<h.k.n0.k> {
	public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
	/**
	 * email must be requested for the Graph profile to include an email.
	 */
	public static final String[] PERMISSIONS = new String[]{"public_profile", "email"};
	public final String platformName;
	public h.k.f callbackManager;
	public FacebookProfile profile;

	public FacebookLoginProvider(Context context, LoginClient client, AccountCallback callback) {
		super(context, client, callback);
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(client, "client");

		this.platformName = "facebook";
	}

	@Override
	public void handleAction(LoginAction<?> event, LoginListener listener) {
		Intrinsics.checkParameterIsNotNull(event, "action");
	}

	/**
	 * Facebook login succeeded: requests the user's profile, which then gets bound to the account.
	 */
	public void a(Object loginResult) {
		// The cast throws ClassCastException for any other payload type.
		h.k.n0.k loginResult1 = (h.k.n0.k) loginResult;
		Intrinsics.checkParameterIsNotNull(loginResult1, "loginResult");
		AccessToken token = loginResult1.a;
		Intrinsics.checkExpressionValueIsNotNull(token, "loginResult.accessToken");

		ProfileResponseHandler handler = new ProfileResponseHandler(this, token);
		// The requested fields must match what parseProfile maps into FacebookProfile.
		GraphRequest request = new GraphRequest(token, "me?fields=name,id,email,gender,picture.type(large){url}", null, h.k.y_2.GET, handler);
		request.c();

		// Tracked as success with error code 0 before the profile arrives; later failures go
		// through trackLoginResult.
		Companion.trackCheckResult(1, 0L);
	}

	/**
	 * Facebook login cancelled.
	 */
	public void c() {
		// Cancel reports code 3, which LoginMessages shows as the generic login-failed text.
		Companion.trackCheckResult(0, 3L);
		this.notifyError(3L);
	}

	/**
	 * Facebook login failed.
	 */
	public void a(h.k.n_2 error) {
		Intrinsics.checkParameterIsNotNull(error, "error");

		boolean netAvailable = DeviceInfo.isNetworkAvailable();
		// With network the code is 1 (generic text); offline it is 4, which shows the no-network
		// hint.
		long newErrorCode = netAvailable ? 1L : 4L;
		Companion.trackCheckResult(0, newErrorCode);
		this.notifyError(newErrorCode);
	}

	@Override
	public void init(Context ctx) {
		h.k.q_2.b(ctx.getApplicationContext());
		this.callbackManager = new h.k.m0.e();
		h.k.n0.i.b().a(this.callbackManager, this);
	}

	@Override
	public void login(Activity activity, LoginParams params){
		Intrinsics.checkParameterIsNotNull(activity, "loginActivity");
		Intrinsics.checkParameterIsNotNull(params, "params");

		h.k.n0.i.b().a_4 = h.k.n0.g.DIALOG_ONLY;
		// With the two entries above, the set branch is the one taken.
		h.k.n0.i.b().b(activity, PERMISSIONS.length > 0 ? t.a.a0.a.b(PERMISSIONS) : EmptySet.INSTANCE);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// the callback registered for this request code wins, else the static one
		h.k.m0.e.a callback = ((h.k.m0.e) this.callbackManager).a.get(requestCode);
		if (callback != null) {
			callback.a(resultCode, data);
		} else {
			// Reached only when no instance callback matches requestCode; an unmatched code is
			// ignored.
			h.k.m0.e.a staticCallback = h.k.m0.e.a(Integer.valueOf(requestCode));
			if (staticCallback != null) {
				staticCallback.a(resultCode, data);
			}
		}
	}

	public final FacebookProfile parseProfile(String profileJson) {
		Object parsed = GsonHolder.gson.a(profileJson, (Type) FacebookProfile.class);
		return (FacebookProfile) h.l.c.e0.s_2.a(FacebookProfile.class).cast(parsed);
	}

	@Override
	public void logout() {
		h.k.n0.i.b().a();
		// Clearing profile stops a later login from reusing the previous user's email and gender
		// when the response has no JSON.
		this.profile = null;
	}

	public String getPlatformName() {
		return this.platformName;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}

		/**
		 * A negative old omits error_code; success passes 0, so it still sends error_code "0".
		 */
		public final void trackCheckResult(int status, long old) {
			h.w.a.r_2 checkResultBuilder = new h.w.a.r_2("check_facebook");
			checkResultBuilder.a("page_unknown");
			checkResultBuilder.a("ev_ct", "login");
			checkResultBuilder.a("spm", PageTracker.Companion.getSpm("unknown"));
			checkResultBuilder.a("status", String.valueOf(status));//"0":failure 1:success
			checkResultBuilder.a("entry_type", LoginEntry.Companion.getEntryType());
			if (old >= 0L) {
				checkResultBuilder.a("error_code", String.valueOf(old));
			}
			h.w.a.o_2.b_3.a().a(checkResultBuilder.a());
		}

		/**
		 * error_code is sent only on failure; errorCode is ignored on success.
		 */
		public final void trackLoginResult( boolean isSignUp, boolean success, long errorCode) {
			String eventName;
			eventName = isSignUp ? "check_signup" : "check_signin";
			h.w.a.r_2 checkResultBuilder = new h.w.a.r_2(eventName);
			checkResultBuilder.a("page_unknown");
			checkResultBuilder.a("ev_ct", "login");
			checkResultBuilder.a("spm", PageTracker.Companion.getSpm("unknown"));
			checkResultBuilder.a("status", success ? "1" : "0");//"0":failure 1:success
			checkResultBuilder.a("type", "facebook");
			checkResultBuilder.a("entry_type", LoginEntry.Companion.getEntryType());
			if (!success) {
				checkResultBuilder.a("error_code", String.valueOf(errorCode));
			}
			h.w.a.o_2.b_3.a().a(checkResultBuilder.a());
		}
	}
}
