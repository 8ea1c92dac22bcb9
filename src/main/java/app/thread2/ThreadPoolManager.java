/*
 * Lazily builds one process-wide ThreadPoolExecutor sized from the CPU count, with a shared
 * LinkedBlockingQueue and a factory that names each thread. getExecutor is synchronized, so
 * concurrent first calls create only one executor.
 */
package app.thread2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import h.g.util.TextUtil;

public class ThreadPoolManager {

	/**
	 * cpu数量
	 */
	public static final int cpuCount = Runtime.getRuntime()
			.availableProcessors();
	/**
	 * 核心线程数:cpu线程数+1
	 */
	public static final int corePoolSize = cpuCount + 1;
	/**
	 * 最大线程池数:cpu线程数*2+1
	 */
	public static final int maxPoolSize = cpuCount * 2 + 1;

	public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

	public static ExecutorService executor = null;

	synchronized public static ExecutorService getExecutor() {
		if (executor == null) {
			// Idle threads above the core count stop after 1 second. DiscardOldestPolicy handles a
			// rejected task by dropping the oldest queued one.
			executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1L,
					TimeUnit.SECONDS, workQueue, new NamedThreadFactory(),
					new ThreadPoolExecutor.DiscardOldestPolicy());

		}
		return executor;
	}

	public static class NamedThreadFactory implements ThreadFactory {
		/**
		 * poolNumber and threadTotal are static, so each new factory takes the next pool number
		 * and threadTotal counts threads across all factories. The first thread of the first
		 * factory is named pool-1-thread-1-threadTotal-1.
		 */
		public final static AtomicInteger poolNumber = new AtomicInteger(1);
		public final static AtomicInteger threadTotal = new AtomicInteger(1);
		public final AtomicInteger threadNumber = new AtomicInteger(1);
		public final ThreadGroup group;
		public final String namePrefix;

		public NamedThreadFactory() {
			SecurityManager s = System.getSecurityManager();
			group = (s != null) ? s.getThreadGroup() : Thread.currentThread()
					.getThreadGroup();
			namePrefix = TextUtil.newBuilder("pool-")
					.append(poolNumber.getAndIncrement()).append("-thread-")
					.toString();
		}

		@Override
		public Thread newThread(Runnable r) {
			// A stack size of 0 leaves the size to the JVM. The checks below undo the daemon flag
			// and priority the thread inherits from its creator.
			Thread t = new Thread(group, r, namePrefix
					+ threadNumber.getAndIncrement() + "-threadTotal-"
					+ threadTotal.getAndIncrement(), 0);
			if (t.isDaemon())
				t.setDaemon(false);
			if (t.getPriority() != Thread.NORM_PRIORITY)
				t.setPriority(Thread.NORM_PRIORITY);
			return t;
		}
	}

}
