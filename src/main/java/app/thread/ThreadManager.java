/*
 * Schedules runnables either on lazily created handler threads or on a fixed thread pool. schedule
 * picks a handler by type: 0 background, 1 work, 3 normal, any other value main. It wraps the task
 * so an optional pre-step and post-step run on the caller's looper or the main thread, records it
 * in taskMap keyed by the original runnable, and posts it after a delay. cancel uses that map to
 * withdraw a pending post. execute runs work on the pool and returns an optional callback to the
 * caller's looper. crashOnError decides whether task failures are rethrown on the main thread or
 * dropped.
 */
package app.thread;

import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import app.device.DeviceInfo;
import app.packages.watch.NamedHandler;
import h.g.util.TextUtil;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadManager {
    public static HandlerThread backgroundThread = null;
    public static NamedHandler backgroundHandler = null;
    /**
     * Never fewer than five threads; for example, a device reporting 8 CPUs gets 10.
     */
    public static final int poolSize = Math.max(DeviceInfo.getCpuCount() + 2, 5);
    /**
     * When true, a throwable from a task is posted to the main thread and rethrown there as a
     * RuntimeException cause. When false it is swallowed and the worker keeps running.
     */
    public static boolean crashOnError = false;
    // When set, tasks running longer than 30 seconds are reported on the main thread.
    public static NamedHandler debugHandler = null;
    /**
     * Threads get the names ThreadManager-pool-1, -2 and so on, from the shared counter that the
     * factory increments each time the pool creates a thread.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(poolSize, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            ThreadManager.threadCount++;
            StringBuilder newBuilder = TextUtil.newBuilder("ThreadManager-pool-");
            newBuilder.append(ThreadManager.threadCount);
            return new Thread(runnable, newBuilder.toString());
        }
    });
    public static NamedHandler mainHandler = null;
    public static NamedHandler normalHandler = null;
    public static HandlerThread normalThread = null;
    public static int threadCount = 0;
    /**
     * Maps each scheduled original runnable to its posted wrapper and handler type so that cancel
     * can find it. Writes lock the map itself. Scheduling the same runnable again replaces its
     * earlier entry, so only the latest post can be cancelled.
     */
    public static HashMap<Object, TaskEntry> taskMap = new HashMap<>();
    public static NamedHandler workHandler = null;
    public static HandlerThread workThread = null;

    /**
     * A Runnable that carries an arbitrary tag object.
     */
    public abstract static class BaseJob implements Runnable {
        public Object tag;
    }

    /**
     * Stores what cancel needs: the wrapper that was actually posted and the handler type it was
     * posted to.
     */
    public static class TaskEntry {
        public Runnable runnable;
        public Integer type;

        public TaskEntry(Runnable runnable, Integer type) {
            this.runnable = runnable;
            this.type = type;
        }
    }

    /**
     * The thread is started before the handler is built, because getLooper needs a started thread.
     * The method is synchronized so that concurrent first calls create only one thread and one
     * handler.
     */
    public static synchronized void initBackgroundHandler() {
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("BackgroundHandler", Process.THREAD_PRIORITY_BACKGROUND);
            backgroundThread.start();
        }
        if (backgroundHandler == null) {
            backgroundHandler = new NamedHandler("BackgroundHandler", backgroundThread.getLooper());
        }
    }

    public static synchronized void initMainHandler() {
        if (mainHandler == null) {
            // Bound to the main looper. Posts back from tasks and error reports depend on this
            // handler existing.
            mainHandler = new NamedHandler("BackgroundHandler.MainThreadHandler + 38", Looper.getMainLooper());
        }
    }

    public static synchronized void initNormalHandler() {
        if (normalThread == null) {
            normalThread = new HandlerThread("sNormalHandler", Process.THREAD_PRIORITY_DEFAULT);
            normalThread.start();
        }
        if (normalHandler == null) {
            normalHandler = new NamedHandler("sNormalHandler", normalThread.getLooper());
        }
    }

    public static synchronized void initWorkHandler() {
        if (workThread == null) {
            workThread = new HandlerThread("WorkHandler", 5);
            workThread.start();
        }
        if (workHandler == null) {
            workHandler = new NamedHandler("WorkHandler", workThread.getLooper());
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * No pre-step, post-step or delay; the task runs on the handler chosen by type.
     */
    public static void post(int type, Runnable runnable) {
        schedule(type, null, runnable, null, false, 0);
    }

    /**
     * Runs on the pool at background priority with no callback.
     */
    public static void execute(Runnable runnable) {
        execute(runnable, null, Process.THREAD_PRIORITY_BACKGROUND);
    }

    public static void postOnDelayed(int type, Runnable runnable, long delayMillis) {
        schedule(type, null, runnable, null, false, delayMillis);
    }

    /**
     * A null task is ignored. preTask runs before the task and postTask after it, each on the
     * caller's looper, or on the main thread when postToMain is set. delayMillis delays the whole
     * chain and is counted on the target handler.
     */
    public static void schedule(int type, Runnable preTask, final Runnable task, final Runnable postTask, final boolean postToMain, long delayMillis) {
        if (task != null) {
            // The main handler is needed even for worker types, both for posting back and for
            // error reports.
            if (mainHandler == null) {
                initMainHandler();
            }
            NamedHandler namedHandler;
            // Types other than 0, 1 and 3, such as 2, run on the main handler.
            switch (type) {
                case 0:
                    if (backgroundThread == null || backgroundHandler == null) {
                        initBackgroundHandler();
                    }
                    namedHandler = backgroundHandler;
                    break;
                case 1:
                    if (workThread == null || workHandler == null) {
                        initWorkHandler();
                    }
                    namedHandler = workHandler;
                    break;
                case 3:
                    if (normalThread == null || normalHandler == null) {
                        initNormalHandler();
                    }
                    namedHandler = normalHandler;
                    break;
                default:
                    namedHandler = mainHandler;
                    break;
            }
            if (namedHandler != null) {
                Looper looper;
                // With postToMain the looper stays null and only the main handler is used.
                // Otherwise the calling thread's looper is captured now, falling back to the main
                // looper for threads that have none, such as pool threads.
                if (postToMain) {
                    looper = null;
                } else {
                    looper = Looper.myLooper();
                    if (looper == null) {
                        looper = mainHandler.getLooper();
                    }
                }
                final Looper callerLooper = looper;
                Runnable wrappedTask = new Runnable() {
                    @Override
                    public void run() {
                        // Built only when debugHandler is set. Its delayed post is removed once
                        // the task returns, so it fires only for runs longer than 30000 ms.
                        Runnable timeoutReporter = ThreadManager.debugHandler != null ? new Runnable() {
                            @Override
                            public void run() {
                                ThreadManager.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // No report is raised while a debugger is attached.
                                        if (!Debug.isDebuggerConnected()) {
                                            String taskToString = task.toString();
                                            // Strip the "@hash" suffix of the default toString().
                                            int indexOf = taskToString.indexOf('@');
                                            if (indexOf > 0) {
                                                taskToString = taskToString.substring(0, indexOf);
                                            }
                                            // The message is shaped like a stack frame naming the
                                            // task class, for example MyJob.run(unavailable:-1).
                                            throw new RuntimeException(TextUtil.concatThree("ThreadManager post(postDelayed) a task run than 30 seconds!\n \tat ", taskToString, ".run(unavailable:-1)"));
                                        }
                                    }
                                });
                            }
                        } : null;
                        if (ThreadManager.debugHandler != null) {
                            ThreadManager.debugHandler.postDelayed(timeoutReporter, 30000);
                        }
                        // The entry is dropped as soon as the task starts, so cancel has no effect
                        // on a task that is already running.
                        synchronized (ThreadManager.taskMap) {
                            ThreadManager.taskMap.remove(task);
                        }
                        // The throwable is caught so the handler thread's looper keeps running and
                        // the post-step still gets posted.
                        try {
                            task.run();
                        } catch (final Throwable th) {
                            if (ThreadManager.crashOnError) {
                                ThreadManager.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        throw new RuntimeException(null, th);
                                    }
                                });
                            }
                        }
                        if (ThreadManager.debugHandler != null) {
                            ThreadManager.debugHandler.removeCallbacks(timeoutReporter);
                        }
                        if (postTask != null) {
                            (postToMain || callerLooper == ThreadManager.mainHandler.getLooper() ? ThreadManager.mainHandler : new Handler(callerLooper)).post(postTask);
                        }
                    }
                };
                // ThreadTask does the pre-step hop first; wrappedTask then runs on namedHandler.
                ThreadTask threadTask = new ThreadTask(preTask, postToMain, callerLooper, namedHandler, wrappedTask);
                synchronized (taskMap) {
                    // Keyed by the caller's runnable so that cancel(task) can find the ThreadTask
                    // that was actually posted.
                    taskMap.put(task, new TaskEntry(threadTask, type));
                }
                namedHandler.postDelayed(threadTask, delayMillis);
            }
        }
    }

    /**
     * Runs task on the shared pool at the given Process priority. Nothing happens once the pool is
     * shut down.
     */
    public static void execute(final Runnable task, final Runnable callback, final int priority) {
        try {
            if (!executor.isShutdown()) {
                // A caller without a looper gets its callback on the main thread, as schedule does.
                final NamedHandler namedHandler = callback != null ? new NamedHandler("threadpool", Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()) : null;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Priority is set on every run because pool threads are reused across
                        // jobs.
                        Process.setThreadPriority(priority);
                        try {
                            task.run();
                            // The callback is posted only when the task returns without throwing.
                            if (namedHandler != null && callback != null) {
                                namedHandler.post(callback);
                            }
                        } catch (final Throwable th) {
                            if (ThreadManager.crashOnError) {
                                if (ThreadManager.mainHandler == null) {
                                    ThreadManager.initMainHandler();
                                }
                                ThreadManager.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        throw new RuntimeException(null, th);
                                    }
                                });
                            }
                        } finally {
                            // Pool threads go back to the default background priority.
                            if (priority != Process.THREAD_PRIORITY_BACKGROUND) {
                                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                            }
                        }
                    }
                });
            }
        } catch (final Exception e) {
            // Reached when submission itself throws, for example when the pool rejects the job;
            // this is reported like a task failure.
            if (crashOnError) {
                if (mainHandler == null) {
                    initMainHandler();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        throw new RuntimeException(null, e);
                    }
                });
            }
        }
    }

    /**
     * Withdraws the pending post recorded for runnable. A runnable that was never scheduled, has
     * already started or was already cancelled has no entry and is ignored. For type 1024 the
     * stored runnable is run at once instead of being removed.
     */
    public static void cancel(final Runnable runnable) {
        if (runnable != null) {
            TaskEntry taskEntry = taskMap.get(runnable);
            if (taskEntry != null) {
                final Runnable scheduled = taskEntry.runnable;
                if (scheduled != null) {
                    NamedHandler namedHandler;
                    // removeCallbacks matches by identity, so the stored wrapper must be passed,
                    // not the caller's runnable.
                    switch (taskEntry.type.intValue()) {
                        case 0:
                            namedHandler = backgroundHandler;
                            if (namedHandler != null) {
                                namedHandler.removeCallbacks(scheduled);
                                break;
                            }
                            break;
                        case 1:
                            namedHandler = workHandler;
                            if (namedHandler != null) {
                                namedHandler.removeCallbacks(scheduled);
                                break;
                            }
                            break;
                        case 2:
                            namedHandler = mainHandler;
                            if (namedHandler != null) {
                                namedHandler.removeCallbacks(scheduled);
                                break;
                            }
                            break;
                        case 3:
                            namedHandler = normalHandler;
                            if (namedHandler != null) {
                                namedHandler.removeCallbacks(scheduled);
                                break;
                            }
                            break;
                        case 1024:
                            scheduled.run();
                            break;
                    }
                    synchronized (taskMap) {
                        taskMap.remove(runnable);
                    }
                }
            }
        }
    }
}
