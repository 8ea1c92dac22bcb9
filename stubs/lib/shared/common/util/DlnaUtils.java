// Stand-in for the Apollo DLNA helpers: text checks and whether the LAN that DLNA needs
// is up.
package lib.shared.common.util;

import lib.player.core.network.NetworkManager;

public class DlnaUtils {
    public static boolean hasText(String s) {
        return s != null && s.length() > 0;
    }

    /** DLNA devices are reached over WiFi only. */
    public static boolean isAvailable() {
        return NetworkManager.currentNetworkType() == NetworkManager.NetworkType.WIFI;
    }

    /** Actions are sent only while the LAN is up. */
    public static boolean isReady() {
        return isAvailable();
    }
}
