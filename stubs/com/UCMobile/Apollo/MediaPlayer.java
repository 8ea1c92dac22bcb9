// Stand-in for the Apollo native player entry: names the stand-in in place of a native library version.
package com.UCMobile.Apollo;

public class MediaPlayer {
    public static String getVersionString() {
        return "stand-in";
    }
}
