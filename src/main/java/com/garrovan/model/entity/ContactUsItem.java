/*
 * Serializable contact-us row with a display name, an icon string and an action URL, exposed
 * through getter/setter pairs.
 */
package com.garrovan.model.entity;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 *  联系我们行项
 *
 */
public final class ContactUsItem implements Serializable {
    /**
     * Changing this value breaks deserialization of previously serialized items.
     */
    public static final long serialVersionUID = 45977899045869L;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Stored as a plain string; nothing here checks its format or that it is non-null.
     */
    public String action_url;
    public String icon;
    public String name;


    public final String getAction_url() {
        return this.action_url;
    }


    public final String getIcon() {
        return this.icon;
    }


    public final String getName() {
        return this.name;
    }


    public final void setAction_url(String action_url) {
        this.action_url = action_url;
    }


    public final void setIcon(String icon) {
        this.icon = icon;
    }


    public final void setName(String name) {
        this.name = name;
    }


    /**
     * Has no members; the marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
