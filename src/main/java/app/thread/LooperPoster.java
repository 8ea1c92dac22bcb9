/*
 * Runs the task's pre-step on the caller's looper, then posts the wrapped job back to the task's
 * target handler.
 */
package app.thread;

public class LooperPoster implements Runnable {
    private final ThreadTask owner;

    @Override
    public void run() {
        owner.preTask.run();
        owner.handler.post(owner.callback);
    }

    public LooperPoster(ThreadTask threadTask) {
        this.owner = threadTask;
    }
}
