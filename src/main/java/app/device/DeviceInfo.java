package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util.SystemUtil;

/** Device facts and network state for stats and request parameters. */
public final class DeviceInfo {
    /** CPU ABI, filled on first lookup by the request parameters. */
    public static String cpuAbi;
    /** Device id (Android id); filled by getDeviceId. */
    public static String deviceId;

    private DeviceInfo() {
    }

    public static String getDeviceId() {
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = DeviceId.getAndroidId();
        }
        return deviceId;
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    private static NetworkInfo activeNetwork() {
        Context context = SystemUtil.appContext;
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isAvailable();
    }

    /** Ready for network work: a connection is up. */
    public static boolean isReady() {
        return isNetworkConnected();
    }

    /** SystemUtil.getNetworkType codes: -1 none, 1 wifi, 2..5 mobile 2G..5G, 0 other. */
    public static int getNetworkType() {
        return SystemUtil.getNetworkType(SystemUtil.appContext);
    }

    /** "wifi", "2g".."5g", "other" or "no_network". */
    public static String getNetworkClassName() {
        return SystemUtil.getNetworkTypeName(activeNetwork());
    }

    /** Connection state and class, e.g. "1|wifi" or "0|no_network". */
    public static String getNetStat() {
        return (isNetworkConnected() ? "1|" : "0|") + getNetworkClassName();
    }

    /** Device class 1 (under 1 GB of RAM) to 5 (4 GB and more); 0 when unknown. */
    public static int getDeviceType() {
        long mem = SystemUtil.getTotalMemory();
        if (mem <= 0) {
            return 0;
        }
        long gb = mem / (1024L * 1024 * 1024);
        return (int) Math.min(5, gb + 1);
    }
}
