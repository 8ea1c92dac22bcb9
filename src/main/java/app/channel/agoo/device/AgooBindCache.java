/*
 * Keeps Agoo binding state in the agoo_bind_cache preferences: a bound flag per package and the
 * alias in force. Pending alias requests wait in mListeners, keyed by the data id of their ACCS
 * request; onResponse removes the matching one, saves the requested alias as current on 200, and
 * reports the outcome. The last instance built is reachable through the static mAgooBindCache.
 */
package app.channel.agoo.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.accs.AccsDataListener;

import java.util.concurrent.ConcurrentHashMap;

import app.channel.agoo.AliasCallback;

/**
 * Remembers which apps are bound and the alias in force, and answers the pending setAlias
 * callbacks when the AgooDeviceCmd replies arrive (200 = done).
 */
public final class AgooBindCache implements AccsDataListener {
    public static AgooBindCache mAgooBindCache;

    /**
     * Each entry is removed when its reply arrives, so a callback is answered once and a repeated
     * reply is ignored.
     */
    public final ConcurrentHashMap<String, AliasCallback> mListeners = new ConcurrentHashMap<>();
    public String alias;
    private final SharedPreferences prefs;

    public AgooBindCache(Context context) {
        prefs = context.getSharedPreferences("agoo_bind_cache", Context.MODE_PRIVATE);
        // Starts from the saved alias so it survives restarts; null when none was saved.
        alias = prefs.getString("alias", null);
        mAgooBindCache = this;
    }

    public boolean isAppBound(String packageName) {
        // Keys are "bound_" plus the package name; an unknown package reads false.
        return prefs.getBoolean("bound_" + packageName, false);
    }

    public void setAppBound(String packageName) {
        prefs.edit().putBoolean("bound_" + packageName, true).apply();
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response) {
        // A null data id, or one with no pending callback, is ignored.
        AliasCallback callback = dataId == null ? null : mListeners.remove(dataId);
        if (callback == null) {
            return;
        }
        if (errorCode == 200) {
            // The saved alias is the one the request asked for; the response bytes are not parsed.
            alias = callback.alias;
            prefs.edit().putString("alias", alias).apply();
            callback.onSuccess();
        } else {
            callback.onFailure(String.valueOf(errorCode), "setAlias failed");
        }
    }
}
