// Stand-in for the Apollo debug config file; this build ships none, so every value is unset (-1).
package com.uc.apollo.base;

public class ConfigFile {
    public static int getVRType() {
        return -1;
    }

    public static int getMediaCodecType() {
        return -1;
    }
}
