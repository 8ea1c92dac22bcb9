/*
 * Holds one Handler on the main looper for posting work to the UI thread.
 */
package app.cache.thread;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler {
    public static final Handler mainHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }
}
