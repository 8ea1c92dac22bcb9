// Stand-in for the Apollo debug config file. This build ships none; the host may give its media codec type (1..6; 6 is the
// MSE player) as the system property apollo.media_codec_type. Every other value is unset (-1).
package com.uc.apollo.base;

public class ConfigFile {
    public static int getVRType() {
        return -1;
    }

    public static int getMediaCodecType() {
        return Integer.getInteger("apollo.media_codec_type", -1);
    }
}
