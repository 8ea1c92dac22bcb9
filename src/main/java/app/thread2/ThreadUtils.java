package app.thread2;

public class ThreadUtils {

	/** Runs the task on the shared pool of ThreadPoolManager. */
	public static void execute(Runnable task) {
		ExecutorHolder.executor.execute(task);
	}
}
