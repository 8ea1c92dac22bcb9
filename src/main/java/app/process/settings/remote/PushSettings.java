/*
 * Singleton over ConfigReader.instance for push keys. Ints and strings pass straight through,
 * while getLong reads the value as a string and parses it.
 */
package app.process.settings.remote;

import app.config.ConfigReader;

/**
 * The push settings of the remote config, read through ConfigReader.
 */
public final class PushSettings {
    public static final PushSettings INSTANCE = new PushSettings();

    private PushSettings() {
    }

    public int getInt(String key, int def) {
        return ConfigReader.instance.getInt(key, def);
    }

    public long getLong(String key, long def) {
        try {
            // Surrounding spaces are trimmed first; a value that is not a number, such as "abc",
            // returns def.
            return Long.parseLong(ConfigReader.instance.getString(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String getString(String key, String def) {
        return ConfigReader.instance.getString(key, def);
    }
}
