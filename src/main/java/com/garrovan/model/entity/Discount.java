/*
 * Serializable discount record with a type code, title, end time and period, plus three named type
 * constants.
 */
package com.garrovan.model.entity;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Discount implements Serializable {
    /**
     * The named type codes are 1, 2 and 3, and the default type of 0 matches none of them.
     */
    public static final int TYPE_COUPON = 3;
    public static final int TYPE_LOWEST = 1;
    public static final int TYPE_SAVE = 2;
    public static final long serialVersionUID = 53411294978783L;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * A long that stays 0 until setEnd_time is called.
     */
    public long end_time;
    /**
     * Boxed Integer starting at 0. setPeriod and setType accept null, so code that unboxes these
     * must allow for it.
     */
    public Integer period = 0;
    public String title;
    public Integer type = 0;

    public final long getEnd_time() {
        return this.end_time;
    }

    public final Integer getPeriod() {
        return this.period;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Integer getType() {
        return this.type;
    }

    public final void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public final void setPeriod(Integer period) {
        this.period = period;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(Integer type) {
        this.type = type;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
