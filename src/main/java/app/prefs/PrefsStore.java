/*
 * Reads and writes any named SharedPreferences file, unlike KvStore's single file, and stores ints
 * in their native type rather than as text. Each method opens the file through getPreferences,
 * which always uses SystemUtil.appContext; the context argument of the other methods is only
 * checked for null. Writers pick commit or apply per call.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.SystemUtil;

import base.util.SharedPrefsUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PrefsStore {

	public static final Companion Companion = new Companion(null);

	public static final class Companion {

		public Companion(DefaultConstructorMarker marker) {
		}

		/**
		 * The Intrinsics check throws if SharedPrefsUtils returned null, so callers always get a
		 * handle.
		 */
		public final SharedPreferences getPreferences(String fileName) {
			if (fileName == null) {
				Intrinsics.checkNotNullParameter(null, "fileName");
				throw null;
			}
			SharedPreferences sharedPreferences = SharedPrefsUtils.getSharedPreferences(SystemUtil.appContext, fileName);
			Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "SharedPreferencesUtils.g\u2026nContext.get(), fileName)");
			return sharedPreferences;
		}

		public final String getString(Context context, String fileName, String key, String defaultValue) {
			if (context == null) {
				Intrinsics.checkNotNullParameter(null, "context");
				throw null;
			}
			if (fileName == null) {
				Intrinsics.checkNotNullParameter(null, "fileName");
				throw null;
			}
			if (key == null) {
				Intrinsics.checkNotNullParameter(null, "key");
				throw null;
			}
			if (defaultValue == null) {
				Intrinsics.checkNotNullParameter(null, "defaultValue");
				throw null;
			}
			String string = getPreferences(fileName).getString(key, defaultValue);
			// Maps a null result to defaultValue so the method never returns null.
			return string == null ? defaultValue : string;
		}

		public final void putInt(Context context, String fileName, String key, int value, boolean useCommit) {
			if (context == null) {
				Intrinsics.checkNotNullParameter(null, "context");
				throw null;
			}
			if (fileName == null) {
				Intrinsics.checkNotNullParameter(null, "fileName");
				throw null;
			}
			if (key == null) {
				Intrinsics.checkNotNullParameter(null, "key");
				throw null;
			}
			SharedPreferences.Editor editor = getPreferences(fileName).edit();
			// Stored as an int, so reading this key with getString throws ClassCastException.
			editor.putInt(key, value);
			if (useCommit) {
				// commit blocks until the write reaches disk; apply returns at once and writes in
				// the background.
				editor.commit();
			} else {
				editor.apply();
			}
		}

		public final void putString(Context context, String fileName, String key, String value, boolean useCommit) {
			if (context == null) {
				Intrinsics.checkNotNullParameter(null, "context");
				throw null;
			}
			if (fileName == null) {
				Intrinsics.checkNotNullParameter(null, "fileName");
				throw null;
			}
			if (key == null) {
				Intrinsics.checkNotNullParameter(null, "key");
				throw null;
			}
			if (value == null) {
				Intrinsics.checkNotNullParameter(null, "value");
				throw null;
			}
			SharedPreferences.Editor editor = getPreferences(fileName).edit();
			editor.putString(key, value);
			// Same commit-or-apply choice as putInt.
			if (useCommit) {
				editor.commit();
			} else {
				editor.apply();
			}
		}
	}
}
