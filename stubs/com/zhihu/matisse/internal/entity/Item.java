// Stand-in for the Matisse media picker's media item.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {
    public final long id;
    public final String mimeType;
    public final long size;
    public final long duration;
    public final Uri uri;

    public Item(String mimeType, long duration) {
        this(-1L, mimeType, 0L, duration, null);
    }

    public Item(long id, String mimeType, long size, long duration, Uri uri) {
        this.id = id;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
        this.uri = uri;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
