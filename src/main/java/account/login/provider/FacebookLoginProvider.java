/*
 * Logs a user in through the Facebook SDK and links that Facebook identity to the app's account.
 * init, run by the base constructor, registers this object with the SDK's login manager, so the
 * SDK calls onSuccess, onCancel or onError once the host activity forwards its result through
 * onActivityResult. The profile field is shared with ProfileResponseHandler and AccountInfoMapper,
 * which fill and read it, and logout clears it. Each SDK outcome is also sent as an analytics
 * event through the companion's tracking helpers.
 */
package account.login.provider;

import com.ut.mini.UTHitBuilders.UTCustomHitBuilder;
import com.ut.mini.UTAnalytics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tordania.account.core.data.entity.FacebookProfile;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import account.callback.AccountCallback;
import com.tordania.account.core.track.entry.EntryType;
import account.login.LoginClient;
import account.login.LoginParams;
import account.login.provider.action.LoginAction;

import app.json.GsonHolder;
import app.page.PageTracker;
import app.device.DeviceInfo;

import kotlin.collections.EmptySet;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;

/**
 * Flow: login opens the dialog, onSuccess requests the profile, ProfileResponseHandler binds the
 * token, then AccountInfoMapper and LoginObserver finish. Codes reported: 3 on cancel, 1 on
 * failure with network, 4 without.
 */
public final class FacebookLoginProvider extends BaseLoginProvider implements com.facebook.FacebookCallback<com.facebook.login.LoginResult> {
	public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
	/**
	 * Read permissions requested at login: the public profile and the email address.
	 */
	public static final String[] PERMISSIONS = new String[]{"public_profile", "email"};
	public final String platformName;
	/**
	 * Set in init during construction; onActivityResult uses it to route the host activity's
	 * result back to the SDK.
	 */
	public com.facebook.CallbackManager callbackManager;
	/**
	 * Parsed Graph profile; null until the profile request completes, and null again after logout.
	 */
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
	public void onSuccess(com.facebook.login.LoginResult loginResult) {
		Intrinsics.checkParameterIsNotNull(loginResult, "loginResult");
		AccessToken token = loginResult.getAccessToken();
		Intrinsics.checkExpressionValueIsNotNull(token, "loginResult.accessToken");

		// The handler keeps this token so it can attach it to the profile and bind it to the
		// account once the Graph request returns.
		ProfileResponseHandler handler = new ProfileResponseHandler(this, token);
		// Asks the Graph API for name, id, email, gender and the large picture URL; executeAsync
		// returns at once and the handler runs on completion.
		GraphRequest request = new GraphRequest(token, "me?fields=name,id,email,gender,picture.type(large){url}", null, com.facebook.HttpMethod.GET, handler);
		request.executeAsync();

		// Status 1 with error code 0 records that the Facebook step succeeded, before the account
		// bind has run.
		Companion.trackCheckResult(1, 0L);
	}

	/**
	 * Facebook login cancelled.
	 */
	public void onCancel() {
		Companion.trackCheckResult(0, 3L);
		this.notifyError(3L);
	}

	/**
	 * Facebook login failed.
	 */
	public void onError(com.facebook.FacebookException error) {
		Intrinsics.checkParameterIsNotNull(error, "error");

		boolean netAvailable = DeviceInfo.isNetworkAvailable();
		// Without network the code is 4, which LoginMessages shows as the offline hint; with
		// network it is 1.
		long newErrorCode = netAvailable ? 1L : 4L;
		Companion.trackCheckResult(0, newErrorCode);
		this.notifyError(newErrorCode);
	}

	@Override
	public void init(Context ctx) {
		com.facebook.FacebookSdk.sdkInitialize(ctx.getApplicationContext());
		this.callbackManager = new com.facebook.internal.CallbackManagerImpl();
		com.facebook.login.LoginManager.getInstance().registerCallback(this.callbackManager, this);
	}

	@Override
	public void login(Activity activity, LoginParams params){
		Intrinsics.checkParameterIsNotNull(activity, "loginActivity");
		Intrinsics.checkParameterIsNotNull(params, "params");

		com.facebook.login.LoginManager.getInstance().setLoginBehavior(com.facebook.login.LoginBehavior.DIALOG_ONLY);
		// The outcome arrives later through the registered callback, not as a return value.
		com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, PERMISSIONS.length > 0 ? kotlin.collections.ArraysKt.toSet(PERMISSIONS) : EmptySet.INSTANCE);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// the callback registered for this request code wins, else the static one; an unmatched
		// code is ignored.
		this.callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public final FacebookProfile parseProfile(String profileJson) {
		// Parses with the shared Gson instance; fields missing from the JSON keep their defaults,
		// and malformed JSON makes fromJson throw.
		Object parsed = GsonHolder.gson.fromJson(profileJson, (Type) FacebookProfile.class);
		// Primitives.wrap returns a non-primitive class unchanged, so this is a checked cast to
		// FacebookProfile.
		return (FacebookProfile) com.google.gson.internal.Primitives.wrap(FacebookProfile.class).cast(parsed);
	}

	@Override
	public void logout() {
		com.facebook.login.LoginManager.getInstance().logOut();
		// Clearing the profile stops a later login whose Graph response has no body from reusing
		// the previous user's email or gender.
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
		 * A negative errorCode omits error_code; success passes 0, so it still sends error_code "0".
		 */
		public final void trackCheckResult(int status, long errorCode) {
			UTCustomHitBuilder checkResultBuilder = new UTCustomHitBuilder("check_facebook");
			checkResultBuilder.setEventPage("page_unknown");
			checkResultBuilder.setProperty("ev_ct", "login");
			checkResultBuilder.setProperty("spm", PageTracker.Companion.getSpm("unknown"));
			checkResultBuilder.setProperty("status", String.valueOf(status));//"0":failure 1:success
			checkResultBuilder.setProperty("entry_type", EntryType.getEntryType());
			if (errorCode >= 0L) {
				checkResultBuilder.setProperty("error_code", String.valueOf(errorCode));
			}
			UTAnalytics.getInstance().getDefaultTracker().send(checkResultBuilder.build());
		}

		public final void trackLoginResult( boolean isSignUp, boolean success, long errorCode) {
			String eventName;
			// The event name depends on whether the account was newly created; LoginObserver
			// passes false, so its failures count as sign-in.
			eventName = isSignUp ? "check_signup" : "check_signin";
			UTCustomHitBuilder checkResultBuilder = new UTCustomHitBuilder(eventName);
			checkResultBuilder.setEventPage("page_unknown");
			checkResultBuilder.setProperty("ev_ct", "login");
			checkResultBuilder.setProperty("spm", PageTracker.Companion.getSpm("unknown"));
			checkResultBuilder.setProperty("status", success ? "1" : "0");//"0":failure 1:success
			checkResultBuilder.setProperty("type", "facebook");
			checkResultBuilder.setProperty("entry_type", EntryType.getEntryType());
			// error_code is attached only on failure, so the success call from AccountInfoMapper
			// sends none.
			if (!success) {
				checkResultBuilder.setProperty("error_code", String.valueOf(errorCode));
			}
			UTAnalytics.getInstance().getDefaultTracker().send(checkResultBuilder.build());
		}
	}
}
