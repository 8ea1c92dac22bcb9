/*
 * Carries one job from ThreadManager.schedule and runs on the target handler once the delay has
 * passed. Without a pre-step it runs the wrapped job directly on that thread. With one, it hops to
 * the main thread (when postToMain is set or the caller was on main) or to the caller's looper
 * through a poster. The poster runs the pre-step and then posts the wrapped job back to the target
 * handler, so the pre-step always finishes before the job starts.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

public final class ThreadTask implements Runnable {
    final Handler handler;
    final Looper looper;
    final boolean postToMain;
    final Runnable preTask;
    final Runnable callback;

    public ThreadTask(Runnable preTask, boolean postToMain, Looper looper, Handler handler, Runnable callback) {
        this.preTask = preTask;
        this.postToMain = postToMain;
        this.looper = looper;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.preTask != null) {
            Handler handler;
            Runnable poster;
            if (this.postToMain || this.looper == ThreadManager.mainHandler.getLooper()) {
                handler = ThreadManager.mainHandler;
                poster = new MainPoster(this);
            } else {
                handler = new Handler(this.looper);
                poster = new LooperPoster(this);
            }
            handler.post(poster);
        } else {
            this.callback.run();
        }
    }
}
