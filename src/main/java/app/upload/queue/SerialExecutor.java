/*
 * Runs submitted tasks one at a time, in submission order, on RxJava's io scheduler. execute wraps
 * each task so that finishing it schedules the next one, and it starts the queue only when no task
 * is active.
 */
package app.upload.queue;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import io.reactivex.schedulers.Schedulers;

public final class SerialExecutor implements Executor {
    public final ArrayDeque<Runnable> taskQueue = new ArrayDeque<>();
    public Runnable activeTask;

    @Override
    public synchronized void execute(Runnable task) {
        taskQueue.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    // This is in finally so a throwing task still hands control to the next one;
                    // otherwise activeTask would stay set and the queue would stall.
                    scheduleNext();
                }
            }


            // Equality is delegated to the wrapped task when it can match itself
            @Override
            public boolean equals(Object obj) {
                // The wrapper's equals asks a MatchableRunnable whether it matches; any other task
                // keeps identity equality.
                if (task instanceof MatchableRunnable) {
                    return ((MatchableRunnable) task).matches(obj);
                }
                return super.equals(obj);
            }
        });
        if (activeTask == null) {
            scheduleNext();
        }
    }

    public final synchronized void scheduleNext() {
        if ((activeTask = taskQueue.poll()) != null) {
            Schedulers.io().scheduleDirect(activeTask);
        }
    }

    public interface MatchableRunnable extends Runnable {
        boolean matches(Object obj);
    }

}
