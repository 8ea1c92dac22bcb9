/*
 * Routes background work onto the worker handler. While the network check reports no connection,
 * postOrQueue parks each runnable with its delay in pendingQueue. The first postOrQueue made once
 * connected posts a QueueDrainer ahead of the new runnable. post skips the connectivity check
 * entirely.
 */
package app.attr.core;

import android.os.Handler;
import android.os.HandlerThread;

import app.attr.config.Config2;

import app.util.ApplicationContext;
import app.util2.AppUtils;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Process-wide singleton created lazily through Holder. It owns the worker looper thread,
 * plus an event thread only if Config2.eventThreadEnabled is set at creation.
 */
public class TaskScheduler {
    public HandlerThread workerThread;
    public volatile Handler workerHandler;
    /**
     * Guarded by its own monitor in postOrQueue and QueueDrainer. Entries keep their delay until
     * drained.
     */
    public Queue<PendingTask> pendingQueue;
    public HandlerThread eventThread;
    /**
     * Stays null unless Config2.eventThreadEnabled was already true when the singleton was first
     * built.
     */
    public volatile Handler eventHandler;

    private TaskScheduler() {
        this.pendingQueue = new LinkedBlockingQueue<PendingTask>();
        workerThread = new HandlerThread("AttrLogicThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        if (Config2.eventThreadEnabled) {
            eventThread = new HandlerThread("AttrEventThread");
            eventThread.start();
            eventHandler = new Handler(eventThread.getLooper());
        }
    }

    /**
     * Java class initialization builds INSTANCE once, thread-safely, on first access to Holder.
     */
    public static class Holder {
        public static final TaskScheduler INSTANCE = new TaskScheduler();
    }

    public class PendingTask {
        public Runnable task;
        public long delay;

        public PendingTask(Runnable runnable, long delay) {
            this.task = runnable;
            this.delay = delay;
        }
    }

    public void postOrQueue(Runnable runnable, long delayMs) {
        synchronized (pendingQueue) {
            // Checks connectivity under the queue lock, so a runnable parked here cannot slip past
            // a drain that is in progress.
            if (pendingQueue != null && !AppUtils.isNetworkConnected(ApplicationContext.get())) {
                pendingQueue.add(new PendingTask(runnable, delayMs));
                return;
            }
        }
        if (workerHandler != null) {
            // Back online: the tasks parked while offline are posted first.
            if (!pendingQueue.isEmpty()) {
                // The drainer re-posts the parked tasks with their own delays, so a parked task
                // with a longer delay can still run after the new runnable.
                workerHandler.post(new QueueDrainer(this));
            }
            workerHandler.postDelayed(runnable, delayMs);
        }
    }

    /**
     * Posts regardless of connectivity. The runnable is dropped silently only if the worker
     * handler is null.
     */
    public void post(Runnable runnable, long delayMs) {
        if (workerHandler != null) {
            workerHandler.postDelayed(runnable, delayMs);
        }
    }
}
