/*
 * Rx error consumer that logs the full stack trace under the app's tag, then passes the throwable
 * to the current thread's uncaught exception handler; if that handler is null, logging is the only
 * effect.
 */
package app.monitor;

import android.util.Log;

import com.uc.sdk.ulog.LogInternal;
import com.garrovan.app.App;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer<T> implements Consumer<Throwable> {
    public final App app;

    @Override
    public void accept(Throwable error) {
        LogInternal.e(this.app.tag, Log.getStackTraceString(error));
        // Hand the error on to the current thread's uncaught exception handler
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = thread.getUncaughtExceptionHandler();
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, error);
        }
    }

    public ErrorConsumer(App app) {
        this.app = app;
    }
}
