package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.SystemUtil;

import base.util.SharedPrefsUtils;

import w.w.c.f;
import w.w.c.i;

public final class PrefsStore {

	public static final Companion companion = new Companion(null);

	public static final class Companion {

		public Companion(f marker) {
		}

		/**
		 * The file is always opened through the application context, not a caller's context.
		 */
		public final SharedPreferences getPreferences(String fileName) {
			if (fileName == null) {
				i.a("fileName");
				throw null;
			}
			SharedPreferences sharedPreferences = SharedPrefsUtils.getSharedPreferences(SystemUtil.appContext, fileName);
			i.a(sharedPreferences, "SharedPreferencesUtils.g\u2026nContext.get(), fileName)");
			return sharedPreferences;
		}

		public final String getString(Context context, String fileName, String key, String defaultValue) {
			if (context == null) {
				i.a("context");
				throw null;
			}
			if (fileName == null) {
				i.a("fileName");
				throw null;
			}
			if (key == null) {
				i.a("key");
				throw null;
			}
			if (defaultValue == null) {
				i.a("defaultValue");
				throw null;
			}
			// Returns defaultValue when the stored value is null.
			String string = getPreferences(fileName).getString(key, defaultValue);
			return string == null ? defaultValue : string;
		}

		public final void putInt(Context context, String fileName, String key, int value, boolean useCommit) {
			if (context == null) {
				i.a("context");
				throw null;
			}
			if (fileName == null) {
				i.a("fileName");
				throw null;
			}
			if (key == null) {
				i.a("key");
				throw null;
			}
			SharedPreferences.Editor editor = getPreferences(fileName).edit();
			editor.putInt(key, value);
			// commit writes synchronously and blocks the caller. apply returns at once and writes
			// in the background.
			if (useCommit) {
				editor.commit();
			} else {
				editor.apply();
			}
		}

		public final void putString(Context context, String fileName, String key, String value, boolean useCommit) {
			if (context == null) {
				i.a("context");
				throw null;
			}
			if (fileName == null) {
				i.a("fileName");
				throw null;
			}
			if (key == null) {
				i.a("key");
				throw null;
			}
			if (value == null) {
				i.a("value");
				throw null;
			}
			SharedPreferences.Editor editor = getPreferences(fileName).edit();
			editor.putString(key, value);
			// commit writes synchronously and blocks the caller. apply returns at once and writes
			// in the background.
			if (useCommit) {
				editor.commit();
			} else {
				editor.apply();
			}
		}
	}
}
