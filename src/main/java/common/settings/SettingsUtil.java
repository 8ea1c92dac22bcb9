/*
 * Caches one store per name in a synchronized map, so repeated calls share an instance; the add
 * and get helpers all go through the store named by DEFAULT_NAME.
 */
package common.settings;

import android.content.Context;

import java.util.HashMap;

import push.channel.storage.PreferenceSettings;
import push.channel.storage.SettingsStore;

/** Named settings stores of the push channel; the add/get helpers use its default store. */
public final class SettingsUtil {
    private static final String DEFAULT_NAME = "push_channel_setting_model";
    private static final HashMap<String, SettingsStore> stores = new HashMap<>();

    private SettingsUtil() {
    }

    public static synchronized SettingsStore getSettings(Context context, String name) {
        SettingsStore store = stores.get(name);
        if (store == null) {
            // The application context keeps the cached store from holding an activity alive.
            store = new PreferenceSettings(context.getApplicationContext(), name);
            stores.put(name, store);
        }
        return store;
    }

    private static PreferenceSettings defaults(Context context) {
        // The cast holds because getSettings is the only writer of the map and it stores only
        // PreferenceSettings.
        return (PreferenceSettings) getSettings(context, DEFAULT_NAME);
    }

    public static void addBoolean(Context context, String key, boolean value) {
        defaults(context).preferences.edit().putBoolean(key, value).apply();
    }

    public static void addLong(Context context, String key, long value) {
        defaults(context).preferences.edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        // A key never written reads as 0.
        return defaults(context).preferences.getLong(key, 0L);
    }
}
