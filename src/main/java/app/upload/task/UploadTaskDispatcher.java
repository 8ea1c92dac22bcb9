/*
 * Accepts add, cancel and delete requests and runs them one at a time on a single background
 * thread. Each request is wrapped in a Runnable and appended to taskQueue on that thread. The
 * queue is drained at once when the task manager reports ready; otherwise it waits until
 * restoreTasks has loaded the persisted tasks and drains it. Deletion removes a task from the poll
 * scheduler's wait, virtual and run structures and, if it was running, tears down its upload group
 * on the main thread.
 */
package app.upload.task;

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import app.upload.constraint.UploadConstraint;
import app.upload.log.UploadLogger;
import app.upload.notify.TaskNotifier;
import app.upload.publish.DeleteRunnable;
import app.upload.publish.PollTaskScheduler;
import app.upload.publish.UploadTaskGroup;
import app.upload.task2.UploadTaskGateway;
import app.upload.task2.UploadTaskManager;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 模块内部接口调用都会转入子线程串行
 */
public final class UploadTaskDispatcher implements UploadTaskGateway, UploadConstraint {

    /**
     * Singleton access goes through lazyInstance, created by SchedulerFactory under synchronized
     * initialization, so one dispatcher exists per process.
     */
    public static final UploadTaskDispatcherCompanion companion = new UploadTaskDispatcherCompanion();

    /**
     * 懒加载单例
     */
    public static final Lazy lazyInstance = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, SchedulerFactory.INSTANCE);

    /**
     * Read and written only from serialExecutor tasks, which keeps this unsynchronized deque
     * consistent.
     */
    public final ArrayDeque<Runnable> taskQueue = new ArrayDeque<>(10);

    private final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();

    /**
     * Events from the upload manager go through UploadTaskInfoManager's static callback, which
     * moves them onto the main thread.
     */
    public final TaskNotifier callbackManager =
            new TaskNotifier(UploadTaskInfoManager.companion.getCallback());

    public final UploadTaskManager taskScheduler =
            new UploadTaskManager(callbackManager);

    public UploadTaskDispatcher() {
        taskScheduler.init();
    }

    /**
     * A null task throws at once on the caller's thread; a valid one is queued, not scheduled
     * directly.
     */
    public void addTask(final UploadTaskInfo taskInfo) {
        if (taskInfo == null) {
            Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
            throw null;
        }
        enqueue(new Runnable() {
            @Override
            public final void run() {
                taskScheduler.enqueueTask(taskInfo);
            }
        });

    }


    /**
     * The lookup happens later on the executor, so an id that is unknown by then is silently
     * ignored.
     */
    public void cancelTask(final String uniqueId) {
        if (uniqueId == null) {
            Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
            throw null;
        }
        enqueue(new Runnable() {
            @Override
            public final void run() {
                UploadTaskInfo taskInfo = taskScheduler.uploadRouter.findTaskInfo(uniqueId);
                if (taskInfo != null) {
                    taskScheduler.uploadRouter.cancelTask(taskInfo);
                }
            }
        });
    }

    public void deleteTask(final String uniqueId) {
        if (uniqueId == null) {
            Intrinsics.checkNotNullParameter(uniqueId, "uniqueId");
            throw null;
        }
        enqueue(new Runnable() {
            @Override
            public final void run() {
                UploadTaskInfo taskInfo = taskScheduler.uploadRouter.findTaskInfo(uniqueId);
                if (taskInfo != null) {
                    UploadLogger.INSTANCE.logTaskInfo("deleteUploadTask scheduleDeleteTask", taskInfo);
                    // The cast requires the manager's queue to be a PollTaskScheduler; any other
                    // type raises ClassCastException inside the queued task, which drainQueue
                    // catches and prints.
                    PollTaskScheduler scheduler = (PollTaskScheduler) taskScheduler.taskQueue;
                    if (scheduler.waitDeque.remove(taskInfo)) {
                        UploadLogger.INSTANCE.logTaskInfo("PollTaskScheduler scheduleDeleteTask, remove task from WaitDeque", taskInfo);
                    }
                    if (scheduler.virtualDeque.remove(taskInfo)) {
                        UploadLogger.INSTANCE.logTaskInfo("PollTaskScheduler scheduleDeleteTask, remove task from VirtualWaitRunDeque",
                                taskInfo);
                    }
                    // Only a task found in runDeque has a live upload group, so runMap and the
                    // main-thread DeleteRunnable are touched only in that case.
                    if (scheduler.runDeque.remove(taskInfo)) {
                        UploadLogger.INSTANCE.logTaskInfo("PollTaskScheduler scheduleDeleteTask, remove task from VirtualRunDeque and RunMap ",
                                taskInfo);
                        UploadTaskGroup runningTask = scheduler.runMap.remove(taskInfo.getMUniqueId());
                        if (runningTask != null) {
                            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new DeleteRunnable(runningTask));
                        }
                    }
                    // Runs whether or not the task was found in any deque, then scheduleNext lets
                    // a waiting task take the freed slot.
                    scheduler.uploadInfoManager.cancelTask(taskInfo);
                    scheduler.scheduleNext();
                }
            }
        });
    }

    /**
     * 恢复任务列表，完成后执行队列中的任务
     */
    public final void restoreTasks() {
        // Persisted tasks are queried first. The list is published through callbackManager, and
        // only then is draining posted back onto the executor. Requests that arrived earlier
        // therefore run after the restored state is known.
        serialExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                taskScheduler.uploadRouter.persistCache.queryAllTasks(new UploadTaskInfoManager.TaskListCallback() {
                    @Override
                    public void onGetTaskList(List list) {
                        // A null list raises an exception here, before listeners are notified or
                        // the queue is drained.
                        if (list == null) {
                            Intrinsics.checkNotNullParameter(list, "list");
                            throw null;
                        }
                        callbackManager.notifyTaskListChanged(list);
                        serialExecutor.execute(new Runnable() {
                            @Override
                            public final void run() {
                                drainQueue();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Adding and draining both happen on the serial thread, so requests keep their submission
     * order. Until ready is true they just accumulate.
     */
    public final void enqueue(final Runnable task) {

        serialExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                taskQueue.addLast(task);
                if (taskScheduler.ready) {
                    drainQueue();
                }
            }
        });
    }

    /**
     * 依次执行队列中的任务
     */
    public final void drainQueue() {
        // Takes one request at a time. An exception is printed and swallowed, and the finally
        // block continues with the next request, so one failure doesn't stop the rest. The
        // recursion depth equals the number of queued requests.
        if (taskQueue.isEmpty()) {
            return;
        }

        try {
            (taskQueue.removeFirst()).run();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            drainQueue();
        }
    }

    public static final class UploadTaskDispatcherCompanion {

        public final UploadTaskDispatcher getInstance() {
            return (UploadTaskDispatcher) lazyInstance.getValue();
        }
    }

    /**
     * The lazy initializer: invoke builds the single dispatcher, whose constructor calls
     * taskScheduler.init.
     */
    public static final class SchedulerFactory extends Lambda<UploadTaskDispatcher>
            implements Function0<UploadTaskDispatcher> {
        public static final SchedulerFactory INSTANCE = new SchedulerFactory();

        @Override
        public final UploadTaskDispatcher invoke() {
            return new UploadTaskDispatcher();
        }

        public SchedulerFactory() {
            super(0);
        }
    }
}
