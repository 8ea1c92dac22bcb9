package app.fps;

import android.os.Handler;

/** Work posted for the end of a launch; a new launch cancels it. */
public class BootTask implements Runnable {
    public final Handler handler;
    public final Runnable work;

    public BootTask(Handler handler, Runnable work) {
        this.handler = handler;
        this.work = work;
    }

    public void post(long delayMs) {
        handler.postDelayed(this, delayMs);
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        work.run();
    }
}
