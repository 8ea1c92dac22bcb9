/*
 * Result of a follow or unfollow request, mapped from JSON by Gson through the @SerializedName
 * keys. result and error carry the outcome, and the source and target fields name both sides with
 * their types. The two action constants hold the strings "follow" and "unfollow".
 */
package com.garrovan.model.entity;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 *  关注/取消关注
 */
public final class Follower {
    /**
     * The annotation fixes the JSON key, so the Java field can be renamed without changing the
     * mapped key.
     */
    @SerializedName("result")
    public int result;
    @SerializedName("error")
    public Follower.Error error;
    /**
     * The "" defaults stay when the JSON omits these keys, because Gson builds the object through
     * the implicit no-argument constructor. sourceIdType and targetType have no default and stay
     * null.
     */
    @SerializedName("action")
    public String action = "";
    @SerializedName("source_id")
    public String sourceId = "";
    @SerializedName("source_id_type")
    public String sourceIdType;
    @SerializedName("target_id")
    public String targetId = "";
    @SerializedName("target_type")
    public String targetType;
    public static final String ACTION_FOLLOW = "follow";
    public static final String ACTION_UNFOLLOW = "unfollow";
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);


    public final String getAction() {
        return this.action;
    }

    public final Follower.Error getError() {
        return this.error;
    }

    public final int getResult() {
        return this.result;
    }

    public final String getSourceId() {
        return this.sourceId;
    }

    public final String getSourceIdType() {
        return this.sourceIdType;
    }

    public final String getTargetId() {
        return this.targetId;
    }

    public final String getTargetType() {
        return this.targetType;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final void setError(Follower.Error error) {
        this.error = error;
    }

    public final void setResult(int result) {
        this.result = result;
    }

    public final void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public final void setSourceIdType(String sourceIdType) {
        this.sourceIdType = sourceIdType;
    }

    public final void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public final void setTargetType(String targetType) {
        this.targetType = targetType;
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

    /**
     * Holds an error code as a long and its message, which start as 0 and null until set.
     */
    public static final class Error {
        public long errorCode;
        public String errorMessage;

        public final long getErrorCode() {
            return this.errorCode;
        }

        public final String getErrorMessage() {
            return this.errorMessage;
        }

        public final void setErrorCode(long errorCode) {
            this.errorCode = errorCode;
        }

        public final void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }

}
