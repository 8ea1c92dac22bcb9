/*
 * Starts SecurityGuardManager for a context and keeps its static data encryption component in a
 * static field that SecureSignature reads. initialize records the debug flag, obtains the
 * component and reports the outcome through the optional InitCallback. isReady then tells callers
 * whether encryption may be attempted.
 */
package app.security;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GuardInitializer {

	public static final Companion companion = new Companion(null);

	public static boolean debugMode;
	/**
	 * Null until initialize succeeds in fetching it.
	 */
	public static IStaticDataEncryptComponent staticComponent;

	public static final class Companion {

		public Companion(DefaultConstructorMarker marker) {
		}

		public final void initialize(Context context, boolean debugMode, InitCallback initCallback) {
			if (context == null) {
				Intrinsics.checkNotNullParameter(null, "aContext");
				throw null;
			}
			try {
				// Recorded before initialization, so isReady returns true in debug mode even if
				// the component was not obtained.
				GuardInitializer.debugMode = debugMode;
				SecurityGuardManager.getInitializer().initialize(context);
				SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
				Intrinsics.checkExpressionValueIsNotNull(securityGuardManager, "SecurityGuardManager.getInstance(aContext)");
				staticComponent = securityGuardManager.getStaticDataEncryptComp();
				StringBuilder sb = new StringBuilder();
				sb.append("SecureGuard : init success:");
				sb.append(GuardInitializer.staticComponent != null);
				sb.toString();
				if (initCallback != null) {
					initCallback.onSuccess();
				}
			} catch (SecException e) {
				// In debug mode an initialization failure is fatal.
				if (debugMode) {
					throw new RuntimeException(e);
				}
				// Outside debug mode the error is logged and reported to onError, and
				// staticComponent keeps its previous value.
				e.printStackTrace();
				if (initCallback != null) {
					initCallback.onError();
				}
			}
		}

		public final boolean isReady() {
			return GuardInitializer.debugMode || GuardInitializer.staticComponent != null;
		}
	}
}
