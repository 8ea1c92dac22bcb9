/*
 * Accepts any Throwable and discards it, so errors handed to the shared INSTANCE are silently
 * dropped.
 */
package app.account.rx;

import io.reactivex.functions.Consumer;

// 忽略错误
public final class ErrorSubscriber<T> implements Consumer<Throwable> {

    public static final ErrorSubscriber INSTANCE = new ErrorSubscriber<>();

    @Override
    public void accept(Throwable throwable) {

    }
}
