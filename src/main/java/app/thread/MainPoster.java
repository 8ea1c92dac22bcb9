/*
 * Runs the task's pre-step on the main thread, then posts the wrapped job back to the task's
 * target handler.
 */
package app.thread;

public class MainPoster implements Runnable {
    private final ThreadTask owner;

    @Override
    public void run() {
        owner.preTask.run();
        owner.handler.post(owner.callback);
    }

    public MainPoster(ThreadTask threadTask) {
        this.owner = threadTask;
    }
}
