/*
 * A HandlerThread that starts itself in its constructor and exposes a Handler on its looper; quit
 * drops pending tasks first, and getInstance returns a shared instance created on first use.
 */
package app.cache.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class CacheThread extends HandlerThread {
    public final Handler handler;

    @Override
    public boolean quit() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        return super.quit();
    }

    public CacheThread(String name) {
        super(name);
        // Starting first is required because getLooper waits for the started thread's looper.
        start();
        handler = new Handler(getLooper());
    }
    public static CacheThread getInstance() {
        return SingletonHolder.instance;
    }

    public static final class SingletonHolder {
        public static final CacheThread instance = new CacheThread(
                CacheThread.class.getSimpleName());
    }
}
