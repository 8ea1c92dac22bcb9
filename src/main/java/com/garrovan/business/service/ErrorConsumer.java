/*
 * Shared RxJava error consumer that casts each received value to Throwable and takes no further
 * action.
 */
package com.garrovan.business.service;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer<T> implements Consumer {
    public static final ErrorConsumer instance = new ErrorConsumer<>();

    @Override
    public void accept(Object o) {
        // Errors are ignored.
        Throwable th = (Throwable) o;
    }
}
