/*
 * SettingsStore backed by the named SharedPreferences file in private mode; callers cast to it to
 * use preferences directly.
 */
package push.channel.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceSettings implements SettingsStore {

    public SharedPreferences preferences;

    public PreferenceSettings(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
