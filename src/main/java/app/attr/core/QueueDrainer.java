/*
 * Drains the tasks that TaskScheduler parked while offline onto its worker handler. It locks the
 * same queue object that postOrQueue locks, so no task is added while the drain runs. Each task
 * keeps its original delay, which is counted from the moment of the drain.
 */
package app.attr.core;

public class QueueDrainer implements Runnable {
    public final TaskScheduler scheduler;

    @Override
    public void run() {
        synchronized (scheduler.pendingQueue) {
            if (scheduler.pendingQueue != null && !scheduler.pendingQueue.isEmpty()) {
                TaskScheduler.PendingTask pendingTask;
                while ((pendingTask = scheduler.pendingQueue.poll()) != null) {
                    scheduler.workerHandler.postDelayed(pendingTask.task, pendingTask.delay);
                }
            }
        }
    }

    public QueueDrainer(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }
}
