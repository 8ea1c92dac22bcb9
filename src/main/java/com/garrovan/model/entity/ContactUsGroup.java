/*
 * Serializable contact-us group that names a section and holds its list of ContactUsItem rows.
 */
package com.garrovan.model.entity;

import java.io.Serializable;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 *    *联系我们分组单元
 */
public final class ContactUsGroup implements Serializable {
    /**
     * Changing this value breaks deserialization of previously serialized groups.
     */
    public static final long serialVersionUID = 45978946465L;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public String group;
    /**
     * Starts null and is stored exactly as passed to setItems, so readers must handle null as well
     * as empty lists.
     */
    public List<ContactUsItem> items;


    public final String getGroup() {
        return this.group;
    }

    public final List<ContactUsItem> getItems() {
        return this.items;
    }

    public final void setGroup(String group) {
        this.group = group;
    }

    public final void setItems(List<ContactUsItem> items) {
        this.items = items;
    }



    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
