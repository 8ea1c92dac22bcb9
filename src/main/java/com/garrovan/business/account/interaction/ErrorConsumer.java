/*
 * Holds no state, so the single static instance can be shared by any number of subscriptions;
 * accept only casts its argument to Throwable and keeps nothing.
 */
package com.garrovan.business.account.interaction;

import io.reactivex.functions.Consumer;

// Swallows errors from the login subscription.
public final class ErrorConsumer <T> implements Consumer {

    public static final ErrorConsumer instance = new ErrorConsumer<>();

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;

    }
}
