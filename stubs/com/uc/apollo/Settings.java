// Stand-in for the Apollo settings: the options set, the context from Initializer.init and the resumed activity.
package com.uc.apollo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Settings {
    public static class DexInfo {
        public String libPath;
    }

    private static final Map<Object, Object> options = new ConcurrentHashMap<>();
    private static volatile Context context;
    private static volatile Activity activity;

    static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity a, Bundle b) { }
                @Override public void onActivityStarted(Activity a) { }
                @Override public void onActivityResumed(Activity a) { activity = a; }
                @Override public void onActivityPaused(Activity a) { }
                @Override public void onActivityStopped(Activity a) { }
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                @Override public void onActivityDestroyed(Activity a) { if (activity == a) activity = null; }
            });
        }
    }

    public static void setOption(int key, boolean value) {
        options.put(key, value);
    }

    public static boolean getOption(int key, boolean defaultValue) {
        Object value = options.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /** True once Initializer.init has run. */
    public static boolean valid() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }

    /** Where the player's native libraries are: the app's native library folder. */
    public static DexInfo getDexInfo() {
        DexInfo info = new DexInfo();
        info.libPath = context == null ? null : context.getApplicationInfo().nativeLibraryDir;
        return info;
    }

    /** No out-of-process media player service exists in this build. */
    public static boolean mediaPlayerServiceEnable() {
        return false;
    }

    public static boolean getBoolValue(String key) {
        Object value = options.get(key);
        return value instanceof Boolean && (Boolean) value;
    }
}
