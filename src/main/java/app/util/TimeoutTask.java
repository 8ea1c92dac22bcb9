package app.util;

import android.os.Handler;
import android.os.Looper;

import app.notification.headsup.HeadsUpManager;

public class TimeoutTask implements Runnable {
    public Handler handler = new Handler(Looper.getMainLooper());
    public interface Callback {

    }
    public long deadline;
    public Callback callback;
    public TimeoutTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Acts only while deadline is nonzero, so a cancelled task does nothing. The callback
        // must be a HeadsUpManager, or the cast throws.
        if (deadline != 0 && callback != null) {
            ((HeadsUpManager)callback).removeHeadsUp(false,true);
            ((HeadsUpManager)callback).animateDismiss();
        }
    }

    /**
     * Clearing deadline also stops a run that has already been dequeued from acting.
     */
    public void cancel() {
        if (deadline != 0) {
            deadline = 0;
            handler.removeCallbacks(this);
        }
    }
}
