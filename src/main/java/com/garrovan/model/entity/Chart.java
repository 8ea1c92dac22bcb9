/*
 * Serializable chart entry that pairs an int rank with a title.
 */
package com.garrovan.model.entity;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Chart implements Serializable {
    /**
     * Changing this value breaks deserialization of previously serialized Chart objects.
     */
    public static final long serialVersionUID = 534112947344503345L;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Defaults to 0 until setRank is called.
     */
    public int rank;
    public String title;

    public final int getRank() {
        return this.rank;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Has no members; the marker constructor only delegates.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
