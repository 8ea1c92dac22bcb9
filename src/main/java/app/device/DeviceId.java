/*
 * Reads the platform's Android ID once and keeps it in static fields, so later calls return the
 * stored string without querying settings again.
 */
package app.device;

import android.provider.Settings;

import app.util.SystemUtil;

public class DeviceId {
    public static boolean loaded = false;
    public static String androidId = "";

    public static String getAndroidId() {
        if (loaded) {
            return androidId;
        }
        try {
            androidId = Settings.Secure.getString(
                    SystemUtil.appContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
        }
        // A null lookup becomes an empty string before the flag is set.
        if (androidId == null) {
            androidId = "";
        }
        loaded = true;
        return androidId;
    }
}
