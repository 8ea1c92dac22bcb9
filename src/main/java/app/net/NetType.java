package app.net;

import app.device.DeviceInfo;

/**
 * Current network as the push "show_net" codes read it: -1 none, 0 other, 1 2G, 4 3G, 5 wifi,
 * 6 4G or faster.
 */
public final class NetType {
    private NetType() {
    }

    public static int getCurrentType() {
        switch (DeviceInfo.getNetworkType()) {
            case -1:
                return -1;
            case 1:
                return 5;
            case 2:
                return 1;
            case 3:
                return 4;
            case 4:
            case 5:
                return 6;
            default:
                return 0;
        }
    }
}
