package app.common.util.android.network;

import app.device.DeviceInfo;

/**
 * Expected speed of the current network, from its class: 0 none or unknown, 1 2G, 3 3G, 5 4G,
 * 5G or wifi.
 */
public final class NetworkInfo {
    private NetworkInfo() {
    }

    public static int getSpeedLevel() {
        switch (DeviceInfo.getNetworkType()) {
            case 2:
                return 1;
            case 3:
                return 3;
            case 1:
            case 4:
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
