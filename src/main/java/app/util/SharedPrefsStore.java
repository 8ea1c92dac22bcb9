package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.push.api.KeyValueStore;

/**
 * Wraps one SharedPreferences file opened with mode 0 (private). Writes use apply(), so memory
 * updates at once and disk writes happen asynchronously with no failure reported.
 */
public class SharedPrefsStore implements KeyValueStore {
    public SharedPreferences prefs;

    public SharedPrefsStore(Context context, String str) {
        this.prefs = context.getSharedPreferences(str, 0);
    }

    @Override // app.push.api.KeyValueStore
    public int getInt(String str, int i) {
        return this.prefs.getInt(str, i);
    }

    @Override // app.push.api.KeyValueStore
    public void putInt(String str, int i) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt(str, i);
        editor.apply();
    }

    @Override // app.push.api.KeyValueStore
    public boolean getBoolean(String str, boolean z) {
        return this.prefs.getBoolean(str, z);
    }

    @Override // app.push.api.KeyValueStore
    public String getString(String str, String str2) {
        return this.prefs.getString(str, str2);
    }

    @Override // app.push.api.KeyValueStore
    public void putString(String str, String str2) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(str, str2);
        editor.apply();
    }
}
