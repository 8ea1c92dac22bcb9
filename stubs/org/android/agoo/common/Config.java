// Stand-in for the Agoo config: ACCS config tag, Agoo app key and a random device token kept in the app's preferences.
package org.android.agoo.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Config {
    public static volatile String accsConfigTag = "default";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("agoo_config", Context.MODE_PRIVATE);
    }

    public static String getAccsConfigTag(Context context) {
        return accsConfigTag;
    }

    public static void setAgooAppKey(Context context, String appKey) {
        prefs(context).edit().putString("app_key", appKey).apply();
    }

    public static String getAgooAppKey(Context context) {
        return context == null ? null : prefs(context).getString("app_key", null);
    }

    public static String getDeviceToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            // Agoo gets the device token from the push server when the app registers; this stub
            // makes up a random one on first call and keeps it.
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        return token;
    }
}
