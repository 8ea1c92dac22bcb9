/*
 * A thread that runs an Android Looper and hands it to other threads through getLooper. run
 * publishes the looper under the thread's monitor and wakes any waiters before it starts looping.
 */
package app.thread3;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

public class LooperThread extends Thread {
    public int priority;
    public Looper looper;
    public Handler handler;

    public LooperThread(String threadName) {
        super(threadName);
        this.priority = 0;
    }

    /**
     * Returns null if the thread was never started or has ended. Otherwise it blocks until run has
     * set the looper.
     */
    public Looper getLooper() {
        if (!isAlive()) {
            return null;
        }

        synchronized (this) {
            while (isAlive() && looper == null) {
                try {
                    // Interrupts are swallowed and the wait goes on, so this call cannot be
                    // cancelled by interrupting.
                    wait();
                } catch (InterruptedException e) {
                }
            }
        }

        return looper;
    }

    public void run() {
        Process.myTid();
        Looper.prepare();
        synchronized (this) {
            looper = Looper.myLooper();
            notifyAll();
        }
        // The priority is applied after the looper is published, so it can be changed before
        // start, and it defaults to 0.
        Process.setThreadPriority(this.priority);
        Looper.loop();
    }
}
