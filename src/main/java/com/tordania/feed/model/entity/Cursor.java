/*
 * Serializable holder for one string cursor value, with a plain getter and setter; the field
 * starts null.
 */
package com.tordania.feed.model.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Cursor implements Serializable {

    public String cursor;

    public final String getCursor() {
        return this.cursor;
    }

    public final void setCursor(String str) {
        this.cursor = str;
    }
}
