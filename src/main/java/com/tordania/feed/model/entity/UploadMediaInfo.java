/*
 * Describes one media entry for an upload: a real image or video, or one of two special entries.
 * resType selects the kind: 1 for image, 2 for video, and the negative values -1 and -2 for the
 * add and set-cover entries. Each is* predicate tests one of those values. An image or video whose
 * id equals ITEM_ID_CAPTURE is reported as the capture item.
 */
package com.tordania.feed.model.entity;

import androidx.annotation.Keep;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class UploadMediaInfo {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Shares the value -1 with SOURCE_TYPE_ADD_ITEM, but the two are compared against different
     * fields, id and resType respectively.
     */
    public static final long ITEM_ID_CAPTURE = -1;
    public static final int SOURCE_TYPE_ADD_ITEM = -1;
    public static final int SOURCE_TYPE_IMAGE = 1;
    public static final int SOURCE_TYPE_SET_COVER = -2;
    public static final int SOURCE_TYPE_VIDEO = 2;
    public String coverPath;
    public long duration;
    public long id;
    public String mimeType;
    public String path;
    public int resType;
    public long size;

    public static final class Companion {
        /**
         * Returns SOURCE_TYPE_VIDEO, that is 2.
         */
        public final int getVideoSourceType() {
            return UploadMediaInfo.SOURCE_TYPE_VIDEO;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public final String getCoverPath() {
        return this.coverPath;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final long getId() {
        return this.id;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getResType() {
        return this.resType;
    }

    public final long getSize() {
        return this.size;
    }

    public final boolean isAddItem() {
        return SOURCE_TYPE_ADD_ITEM == this.resType;
    }

    public final boolean isCaptureItem() {
        int currentType = this.resType;
        // Both conditions must hold. An add or set-cover entry whose id is -1 is not a capture
        // item, and an image or video with any other id is not one either.
        return (SOURCE_TYPE_IMAGE == currentType || SOURCE_TYPE_VIDEO == currentType) && ITEM_ID_CAPTURE == this.id;
    }

    public final boolean isImage() {
        return SOURCE_TYPE_IMAGE == this.resType;
    }

    public final boolean isSetCover() {
        return SOURCE_TYPE_SET_COVER == this.resType;
    }

    public final boolean isVideo() {
        return SOURCE_TYPE_VIDEO == this.resType;
    }

    public final void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setResType(int resType) {
        this.resType = resType;
    }

    public final void setSize(long size) {
        this.size = size;
    }
}
