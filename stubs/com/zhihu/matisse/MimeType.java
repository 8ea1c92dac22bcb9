// Stand-in for the Matisse media picker's MIME type set (the types its callers pick).
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    MP4("video/mp4"),
    THREEGPP("video/3gpp"),
    QUICKTIME("video/quicktime"),
    WEBM("video/webm");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MP4, THREEGPP, QUICKTIME, WEBM);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
