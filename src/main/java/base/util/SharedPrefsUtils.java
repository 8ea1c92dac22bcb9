package base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashMap;

import app.util.ApplicationContext;

/**
 * Opens each private SharedPreferences file once and keeps it, so every store of the app (KvStore,
 * PrefsStore, the push and process stores) shares the same instance per file name.
 */
public final class SharedPrefsUtils {
    private static final HashMap<String, SharedPreferences> cache = new HashMap<>();

    public static synchronized SharedPreferences getSharedPreferences(Context context, String name) {
        SharedPreferences prefs = cache.get(name);
        if (prefs == null) {
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            cache.put(name, prefs);
        }
        return prefs;
    }

    public static SharedPreferences get(Context context, String name) {
        return getSharedPreferences(context, name);
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        return getSharedPreferences(context, name);
    }

    /** Writes every opened file to disk now. */
    public static synchronized void flush() {
        for (SharedPreferences prefs : cache.values()) {
            prefs.edit().commit();
        }
    }

    /** Empties every preferences file of the app. */
    public static synchronized void clearAll() {
        Context context = ApplicationContext.get();
        File[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".xml")) {
                    getSharedPreferences(context, name.substring(0, name.length() - 4)).edit().clear().commit();
                }
            }
        }
        for (SharedPreferences prefs : cache.values()) {
            prefs.edit().clear().commit();
        }
    }
}
