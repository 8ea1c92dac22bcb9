package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.push.api.KeyValueStore;

/**
 * Wraps one SharedPreferences file opened with MODE_PRIVATE. Writes use apply(), so memory
 * updates at once and disk writes happen asynchronously with no failure reported.
 */
public class SharedPrefsStore implements KeyValueStore {
    public SharedPreferences prefs;

    public SharedPrefsStore(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override // app.push.api.KeyValueStore
    public int getInt(String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }

    @Override // app.push.api.KeyValueStore
    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    @Override // app.push.api.KeyValueStore
    public boolean getBoolean(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    @Override // app.push.api.KeyValueStore
    public String getString(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    @Override // app.push.api.KeyValueStore
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
