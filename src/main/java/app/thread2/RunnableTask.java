/*
 * Abstract Runnable base for tasks; neither constructor does any work.
 */
package app.thread2;

public abstract class RunnableTask implements Runnable {
    public RunnableTask() {
    }

    public RunnableTask(String threadName) {
    }
}
