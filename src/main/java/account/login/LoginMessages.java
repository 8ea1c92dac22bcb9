/*
 * Turns a numeric login or account error code into a localized message from the app's string
 * resources. The static method forwards to the companion object, which holds the lookup and is
 * created once when the class loads. The code is compared against fixed values in turn, and any
 * code that matches none, including 0 or a negative value, falls back to the generic login-failed
 * text.
 */
package account.login;

import android.content.Context;

import com.garrovan.id.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoginMessages {
	public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

	/**
	 * Static entry point so Java callers need not go through Companion; it returns exactly what
	 * Companion.getErrorMessage returns.
	 */
	public static String getErrorMessage(Context context, long errorCode) {
		return Companion.getErrorMessage(context, errorCode);
	}

	public static final class Companion {
		private Companion() {}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}

		/**
		 * Maps exception raw code to meaningful error message.
		 */
		public final String getErrorMessage(Context context, long errorCode) {
			// A null context throws here, naming the parameter, before any resource lookup.
			Intrinsics.checkParameterIsNotNull(context, "context");

			String errorMessage;
			if (errorCode == 50073L) {
				errorMessage = context.getString(R.string.sms_send_too_frequent);
				Intrinsics.checkExpressionValueIsNotNull(errorMessage, "context.getString(R.string.sms_send_too_frequent)");
			} else if (errorCode == 52002L) {
				errorMessage = context.getString(R.string.sms_send_forbidden);
				Intrinsics.checkExpressionValueIsNotNull(errorMessage, "context.getString(R.string.sms_send_forbidden)");
			} else if (errorCode == 53000L) {
				errorMessage = context.getString(R.string.input_correct_sms_code);
				Intrinsics.checkExpressionValueIsNotNull(errorMessage, "context.getString(R.string.input_correct_sms_code)");
			} else if (errorCode == 44444L) {
				errorMessage = context.getString(R.string.nickname_has_been_used);
				Intrinsics.checkExpressionValueIsNotNull(errorMessage, "context.getString(R.string.nickname_has_been_used)");
			} else if (errorCode == 40099L) {
				errorMessage = context.getString(R.string.error_unkown);
				Intrinsics.checkExpressionValueIsNotNull(errorMessage, "context.getString(R.string.error_unkown)");
			} else if (errorCode == 50001L) {
				errorMessage = context.getString(R.string.params_incorrect);
				Intrinsics.checkExpressionValueIsNotNull(errorMessage, "context.getString(R.string.params_incorrect)");
			} else if (errorCode == 51007L) {
				errorMessage = context.getString(R.string.mobile_number_incorrect);
				Intrinsics.checkExpressionValueIsNotNull(errorMessage, "context.getString(R.stri\u2026.mobile_number_incorrect)");
			} else if (errorCode == 4L) {
				// Code 4 is what FacebookLoginProvider.onError reports when no network is
				// available, so it gets the offline hint.
				errorMessage = context.getString(R.string.no_network_hint);
				Intrinsics.checkExpressionValueIsNotNull(errorMessage, "context.getString(R.string.no_network_hint)");
			} else if (errorCode == 5L) {
				errorMessage = context.getString(R.string.server_exception);
				Intrinsics.checkExpressionValueIsNotNull(errorMessage, "context.getString(R.string.server_exception)");
			} else {
				// Every unmatched code lands here; for example 3 from a cancelled Facebook dialog,
				// or 1 from a Facebook error while online, shows the generic login-failed text.
				errorMessage = context.getString(R.string.tips_login_failed);
				Intrinsics.checkExpressionValueIsNotNull(errorMessage, "context.getString(R.string.tips_login_failed)");
			}

			return errorMessage;
		}
	}
}
