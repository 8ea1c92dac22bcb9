/*
 * Serializable brand record with a title and two icon strings, exposed through getter/setter
 * pairs.
 */
package com.garrovan.model.entity;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Brand implements Serializable {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Changing this value makes previously serialized Brand objects fail to deserialize.
     */
    public static final long serialVersionUID = 8366433571277514998L;
    public String big_icon;
    public String icon;
    public String title;

    public final String getBig_icon() {
        return this.big_icon;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setBig_icon(String big_icon) {
        this.big_icon = big_icon;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Holds no members. Its marker constructor only delegates to the no-argument one, so null is
     * an acceptable argument.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
