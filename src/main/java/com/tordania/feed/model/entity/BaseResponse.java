/*
 * Generic envelope for a server reply: a numeric status, a message and a typed payload. Callers
 * read the payload with getData and call isValid to check the result. isValid accepts only the
 * status in RESULT_OK. Any other status counts as a failure, including the 0 used when status is
 * omitted.
 */
package com.tordania.feed.model.entity;

import androidx.annotation.Keep;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public class BaseResponse<T> {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static final long RESULT_OK = 200000L;
    public T data;
    public String message;
    public long status;

    public BaseResponse(long status, String message, T data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public final T getData() {
        return this.data;
    }

    public final String getMessage() {
        return this.message;
    }

    public final long getStatus() {
        return this.status;
    }

    public final boolean isValid() {
        return this.status == RESULT_OK;
    }

    public final void setData(T data) {
        this.data = data;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setStatus(long status) {
        this.status = status;
    }

    @SuppressWarnings("unchecked")
    public BaseResponse(long j, String str, Object obj, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 of i replaces status with 0 and bit 2 replaces message with null, while obj is
        // always passed on as data. For example, i = 3 yields status 0, message null and the given
        // object; i = 0 keeps both given values.
        this((i & 1) != 0 ? 0L : j, (i & 2) != 0 ? null : str, (T) obj);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
