/*
 * Serializable level model with code, description, gain time, priority and type. Getter/setter
 * pairs exist for code, priority and type.
 */
package com.garrovan.model.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 *  等级数据模型
 */
@Keep
public final class Level implements Serializable {
    /**
     * Changing this value breaks deserialization of previously serialized Level objects.
     */
    public static final long serialVersionUID = -7627983429312700568L;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public String code;
    /**
     * desc and gain_time have no accessors, so they are read and written only through these public
     * fields.
     */
    public String desc;
    public long gain_time;
    public int priority;
    public int type;

    public final String getCode() {
        return this.code;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final int getType() {
        return this.type;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker is ignored; this only delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
