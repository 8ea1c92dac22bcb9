// Stand-in for the Apollo native codec entry: libucmedia is not in this build, so its codecs are not supported.
package com.UCMobile.Apollo;

public class MediaCodec {
    public static boolean isSupported() {
        return false;
    }
}
