/*
 * Mutable holder for a topic's string id, title and disable flag, which starts false; the
 * accessors store and return values without any checks.
 */
package com.tordania.feed.model.entity;

import androidx.annotation.Keep;

@Keep
public final class UploadTopicInfo {
    public boolean disable;
    public String id;
    public String title;

    public final boolean getDisable() {
        return this.disable;
    }

    public final String getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setDisable(boolean disable) {
        this.disable = disable;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
