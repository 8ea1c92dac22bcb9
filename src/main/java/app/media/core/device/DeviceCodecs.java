package app.media.core.device;

import android.os.Build;

/**
 * Per-model codec quirks, matched against "BRAND MODEL": models whose muxer needs the legacy
 * path, models whose AVC decoder must be warmed up before combining, and models whose AAC decoder
 * needs the ADTS flag. The lists are empty: no model is known to need a quirk.
 */
public final class DeviceCodecs {
    public static final String[] models = {};
    public static final String[] specialModels = {};
    public static final String[] adtsModels = {};

    private DeviceCodecs() {
    }

    public static boolean isAdtsRequired() {
        String device = Build.BRAND + " " + Build.MODEL;
        for (String model : adtsModels) {
            if (device.contains(model)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAdtsSupported() {
        return isAdtsRequired();
    }
}
