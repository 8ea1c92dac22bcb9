/*
 * Keeps app settings in a single SharedPreferences file opened through SharedPrefsUtils with
 * SystemUtil.appContext, and stores every value as a string. Typed writers turn values into text
 * with String.valueOf and all end in putStringCommit. Typed readers fetch text through getString
 * and parse it, falling back to the caller's default when the text is empty or unparseable. The
 * static methods on KvStore forward to the one Companion object, and writes use apply unless a
 * caller passes useCommit.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.SystemUtil;

import base.util.SharedPrefsUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class KvStore {

	public static final String getPrefsFileName() {
		return "3ac29da04f9b0fbcb6021a1075992f8f";
	}

	public static final Companion companion = new Companion(null);
	/**
	 * Alias of companion; both fields refer to the same object.
	 */
	public static final Companion instance = companion;

	// Static forms for the Kotlin callers.
	public static String getString(String key) {
		return companion.getString(key);
	}

	public static String getString(String key, String defaultValue) {
		return companion.getString(key, defaultValue);
	}

	/**
	 * Same as getString(key): yields an empty string when the key is absent.
	 */
	public static String get(String key) {
		return companion.getString(key);
	}

	public static void putString(String key, String value) {
		companion.putString(key, value);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return companion.getBoolean(key, defaultValue);
	}

	public static void putBoolean(String key, boolean value) {
		companion.putBoolean(key, value);
	}

	// Every value is stored as a string and parsed back when read.
	public static final class Companion {

		public Companion(DefaultConstructorMarker marker) {
		}

		/**
		 * Boolean.parseBoolean is true only for "true" in any letter case, so a stored "yes" or
		 * "1" reads as false rather than as defaultValue; only an absent or empty value gives the
		 * default.
		 */
		public final boolean getBoolean(String key, boolean defaultValue) {
			if (key == null) {
				Intrinsics.checkNotNullParameter(null, "key");
				throw null;
			}
			String stringValue = getString(key);
			if (stringValue == null || stringValue.length() == 0) {
				return defaultValue;
			}
			try {
				return Boolean.parseBoolean(stringValue);
			} catch (Throwable unused) {
				return defaultValue;
			}
		}

		/**
		 * commit writes synchronously and blocks the caller; apply updates memory at once and
		 * writes to disk in the background.
		 */
		public final void removeKey(String key, boolean useCommit) {
			if (key == null) {
				Intrinsics.checkNotNullParameter(null, "key");
				throw null;
			}
			Context context = SystemUtil.appContext;
			KvStore.getPrefsFileName();
			SharedPreferences.Editor editor = SharedPrefsUtils.getSharedPreferences(context, "3ac29da04f9b0fbcb6021a1075992f8f").edit();
			SharedPreferences.Editor preferences = editor.remove(key);
			if (useCommit) {
				preferences.commit();
			} else {
				preferences.apply();
			}
		}

		public final void putBoolean(String key, boolean value) {
			if (key == null) {
				Intrinsics.checkNotNullParameter(null, "key");
				throw null;
			}
			putBooleanCommit(key, value, false);
		}

		/**
		 * A stored "42" returns 42; "abc" or a float text such as "1.5" makes parseLong throw, and
		 * the catch returns defaultValue.
		 */
		public final long getLong(String key, long defaultValue) {
			if (key == null) {
				Intrinsics.checkNotNullParameter(null, "key");
				throw null;
			}
			String string = getString(key);
			if (string == null || string.length() == 0) {
				return defaultValue;
			}
			try {
				return Long.parseLong(string);
			} catch (Throwable unused) {
				return defaultValue;
			}
		}

		/**
		 * Uses an empty default, so an absent key and a key stored as "" look the same to callers.
		 */
		public final String getString(String key) {
			if (key == null) {
				Intrinsics.checkNotNullParameter(null, "key");
				throw null;
			}
			return getString(key, "");
		}

		public final String getString(String key, String defaultValue) {
			if (key == null) {
				Intrinsics.checkNotNullParameter(null, "key");
				throw null;
			}
			if (defaultValue == null) {
				Intrinsics.checkNotNullParameter(null, "defaultValue");
				throw null;
			}
			Context context = SystemUtil.appContext;
			KvStore.getPrefsFileName();
			// SharedPreferences.getString throws ClassCastException if the key holds a non-string
			// value, such as one written with putInt into the same file.
			String string = SharedPrefsUtils.getSharedPreferences(context, "3ac29da04f9b0fbcb6021a1075992f8f").getString(key, defaultValue);
			if (string == null) {
				Intrinsics.throwNpe();
				throw null;
			}
			return string;
		}

		/**
		 * Stored as decimal text, e.g. 42L becomes "42", which getLong parses back.
		 */
		public final void putLong(String key, long value) {
			if (key == null) {
				Intrinsics.checkNotNullParameter(null, "key");
				throw null;
			}
			putStringCommit(key, String.valueOf(value), false);
		}

		public final void putString(String key, String value) {
			if (key == null) {
				Intrinsics.checkNotNullParameter(null, "key");
				throw null;
			}
			if (value == null) {
				Intrinsics.checkNotNullParameter(null, "value");
				throw null;
			}
			putStringCommit(key, value, false);
		}

		public final void putBooleanCommit(String key, boolean value, boolean useCommit) {
			if (key == null) {
				Intrinsics.checkNotNullParameter(null, "key");
				throw null;
			}
			putStringCommit(key, String.valueOf(value), useCommit);
		}

		/**
		 * Stored as text, e.g. 1.5f becomes "1.5", which getLong rejects, returning its default.
		 */
		public final void putFloat(String key, float value) {
			if (key == null) {
				Intrinsics.checkNotNullParameter(null, "key");
				throw null;
			}
			putStringCommit(key, String.valueOf(value), false);
		}

		public final void putInt(String key, int value) {
			if (key == null) {
				Intrinsics.checkNotNullParameter(null, "key");
				throw null;
			}
			putStringCommit(key, String.valueOf(value), false);
		}

		/**
		 * Every writer in this class ends here, so every key written through this class holds a
		 * String.
		 */
		public final void putStringCommit(String key, String value, boolean useCommit) {
			if (key == null) {
				Intrinsics.checkNotNullParameter(null, "key");
				throw null;
			}
			if (value == null) {
				Intrinsics.checkNotNullParameter(null, "value");
				throw null;
			}
			Context context = SystemUtil.appContext;
			KvStore.getPrefsFileName();
			SharedPreferences.Editor editor = SharedPrefsUtils.getSharedPreferences(context, "3ac29da04f9b0fbcb6021a1075992f8f").edit();
			SharedPreferences.Editor preferences = editor.putString(key, value);
			if (useCommit) {
				preferences.commit();
			} else {
				preferences.apply();
			}
		}
	}
}
