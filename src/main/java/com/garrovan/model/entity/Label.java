/*
 * Serializable label with a title, type, color, icon and a style_type code, exposed through
 * getter/setter pairs.
 */
package com.garrovan.model.entity;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Label implements Serializable {
    /**
     * Changing this value breaks deserialization of previously serialized labels.
     */
    public static final long serialVersionUID = 534112942398L;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Color and icon are stored as plain strings; nothing here parses or checks them.
     */
    public String color;
    public String icon;
    /**
     * Boxed Integer starting at 0. setStyle_type accepts null, so callers that unbox it must allow
     * for that.
     */
    public Integer style_type = 0;
    public String title;
    public String type;

    public final String getColor() {
        return this.color;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final Integer getStyle_type() {
        return this.style_type;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }

    public final void setColor(String color) {
        this.color = color;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setStyle_type(Integer style_type) {
        this.style_type = style_type;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker is ignored; this only delegates.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
