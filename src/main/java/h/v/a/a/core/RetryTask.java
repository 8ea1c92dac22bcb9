/*
 * Runs activateAfterFull on the given manager when executed as a Runnable.
 */
package h.v.a.a.core;

public class RetryTask implements Runnable {
    public final AttributionManager manager;

    public RetryTask(AttributionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.activateAfterFull();
    }
}
