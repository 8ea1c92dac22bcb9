// Stand-in for the Matisse media picker's media item.
package com.zhihu.matisse.internal.entity;

public class Item {
    public final String mimeType;
    public final long duration;

    public Item(String mimeType, long duration) {
        this.mimeType = mimeType;
        this.duration = duration;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
