/*
 * Keeps string settings in the private "remote_config" SharedPreferences file, which is looked up
 * again from the application context on every call. update writes a whole batch through one
 * editor. Every reader goes through read, so when there is no context yet the caller gets its own
 * default. The static methods on the outer class and the instance field both forward to the one
 * Companion object.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import app.util.ApplicationContext;

/**
 * Remote (CMS) configuration: string values by key, kept in the "remote_config" preferences by
 * update when the config is fetched, read with a default for keys not (yet) delivered.
 */
public final class ConfigReader {

    public static final class Companion {
        Companion() {
        }

        /**
         * Returns null while no application context is available; each caller treats that the same
         * as nothing being stored.
         */
        private SharedPreferences prefs() {
            Context context = ApplicationContext.get();
            return context == null ? null : context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
        }

        /** Stores the fetched values; a null value removes its key. */
        public void update(Map<String, String> values) {
            SharedPreferences prefs = prefs();
            // A missing context or a null map is ignored rather than failing, so nothing at all is
            // written.
            if (prefs == null || values == null) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            for (Map.Entry<String, String> e : values.entrySet()) {
                if (e.getValue() == null) {
                    editor.remove(e.getKey());
                } else {
                    editor.putString(e.getKey(), e.getValue());
                }
            }
            // apply updates the in-memory values at once and writes the file in the background, so
            // a read right after update already sees the new values.
            editor.apply();
        }

        /** The stored value, or null. */
        public String read(String key) {
            SharedPreferences prefs = prefs();
            return prefs == null ? null : prefs.getString(key, null);
        }

        public String getString(String key, String def) {
            String value = read(key);
            // An empty stored string counts as absent, so a key delivered as "" still yields def.
            return value == null || value.isEmpty() ? def : value;
        }

        public String get(String key, String def) {
            return getString(key, def);
        }

        public String getConfigValue(String key, String def) {
            return getString(key, def);
        }

        public int getInt(String key, int def) {
            try {
                // The default goes in as text, so a missing key parses back to def. For example, a
                // stored " 42 " gives 42, while "4.2" throws and gives def.
                return Integer.parseInt(getString(key, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** "1" and "true" are true, "0" and "false" false; anything else gives def. */
        public boolean getBoolean(String key, boolean def) {
            String value = read(key);
            if (value == null) {
                return def;
            }
            // Surrounding whitespace is dropped first, so " TRUE " is true; empty or any other
            // text falls through to def.
            value = value.trim();
            if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
                return true;
            }
            if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
                return false;
            }
            return def;
        }
    }

    public static final Companion Companion = new Companion();
    /**
     * The same object as Companion, reachable under a second name.
     */
    public static final Companion instance = Companion;

    private ConfigReader() {
    }

    public static String getString(String key, String def) {
        return Companion.getString(key, def);
    }

    public static int getInt(String key, int def) {
        return Companion.getInt(key, def);
    }

    public static String read(String key) {
        return Companion.read(key);
    }
}
