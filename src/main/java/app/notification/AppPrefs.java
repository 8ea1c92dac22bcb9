/*
 * Reads and writes int and string settings in one named preferences file, passing each call to
 * PrefsStore.Companion with the name from getPrefsName. Callers use the single shared companion
 * accessor, and nothing is cached here, so each read returns whatever the store holds.
 */
package app.notification;

import android.content.Context;

import app.prefs.PrefsStore;

public final class AppPrefs {
    public static final PrefsAccessor companion = new PrefsAccessor();

    // Name of the preferences file that holds these settings.
    public static final String getPrefsName() {
        return "6DE0D1F22C3E79FE2BC59D0C73440091";
    }

    public static final class PrefsAccessor {
        private PrefsAccessor() {
        }

        public final void putInt(Context context, String key, int value) {
            PrefsStore.Companion.putInt(context, AppPrefs.getPrefsName(), key, value, false);
        }

        /**
         * The int read goes through getPreferences with only the file name, so the context
         * argument is accepted but not passed on.
         */
        public final int getInt2(Context context, String key, int defaultValue) {
            return PrefsStore.Companion.getPreferences(AppPrefs.getPrefsName()).getInt(key, defaultValue);
        }

        public final void putString(Context context, String key, String value) {
            PrefsStore.Companion.putString(context, AppPrefs.getPrefsName(), key, value, false);
        }

        public final String getString(Context context, String key, String defaultValue) {
            return PrefsStore.Companion.getString(context, AppPrefs.getPrefsName(), key, defaultValue);
        }
    }
}
