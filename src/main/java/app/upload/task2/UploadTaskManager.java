/*
 * Takes an upload task from creation to start. enqueueTask hands a CreateTaskRunnable to the
 * persistent store's runAsync; that runnable creates the task through the router and calls
 * startTaskAfterCreate, which posts to the Android main thread and, depending on the creation
 * code, calls startTask. startTask checks the task's state and either returns or calls resumeTask,
 * which stops the task with error 1 when DeviceInfo is not ready and otherwise schedules it on the
 * PollTaskScheduler. The notifier, router and scheduler are created once in the constructor and
 * shared by all of these steps.
 */
package app.upload.task2;

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import app.device.DeviceInfo;
import app.upload.config.UploadConfig;
import app.upload.config.UploadTagB;
import app.upload.log.UploadLogger;
import app.upload.notify.TaskNotifier;
import app.upload.publish.PollTaskScheduler;
import app.upload.publish.TaskScheduler;

import kotlin.jvm.internal.Intrinsics;

public final class UploadTaskManager implements UploadTaskGateway, UploadTagB {
    public final TaskNotifier cbManager;
    public final UploadRouter uploadRouter;
    /**
     * Always a PollTaskScheduler, which resumeTask relies on when it casts.
     */
    public final TaskScheduler taskQueue;

    public final void resumeTask(UploadTaskInfo taskInfo) {
        // -1 means no error; 1 means the device is not ready.
        int errorCode = !DeviceInfo.isReady() ? 1 : -1;
        if (errorCode != -1) {
            UploadLogger.INSTANCE.logTaskInfo("continueTask, ERROR_CODE_NONE", taskInfo);
            // Goes through the store chosen for the task, which sets state 4 and reports the
            // change.
            uploadRouter.selectCache(taskInfo).stopTask(taskInfo, errorCode);
            return;
        }

        UploadLogger.INSTANCE.logTaskInfo("continueTask, start to upload task", taskInfo);
        ((PollTaskScheduler) taskQueue).scheduleStartTask(taskInfo);
    }

    public void enqueueTask(UploadTaskInfo taskInfo) {
        if (taskInfo == null) {
            Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
            throw null;
        } else {
            UploadConfig.settings.getResultCreated();

            UploadRouter router = this.uploadRouter;
            // The runnable always passes this 3 to startTaskAfterCreate, whatever code the store
            // returns.
            CreateTaskRunnable runnable = new CreateTaskRunnable(this, taskInfo, 3);
            UploadInfoDbUpdateManager persistCache = router.persistCache;
            persistCache.runAsync(runnable);
        }
    }

    public final void startTaskAfterCreate(final UploadTaskInfo info, final int code) {
        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public final void run() {
                final StringBuilder message = new StringBuilder();
                message.append("startTaskAfterCreate, code:");
                message.append(code);
                UploadLogger.INSTANCE.logTaskInfo(message.toString(), info);
                int result = code;
                UploadConfig.settings.getResultCreated();
                // Code 3 starts the task. Code 2 starts it too unless it was already uploaded or
                // published, in which case the start time is reset to 0 and only a state change is
                // reported. Any other code does nothing.
                if (result != 3) {
                    UploadConfig.settings.getResultTaskExists();
                    if (result != 2) {
                        return;
                    }

                    if (info.isUploadSuccess() || info.isPublishSuccess()) {
                        info.setMStartTime(0L);
                        cbManager.notifyTaskStateChanged(info);
                        return;
                    }
                }
                startTask(info);
            }
        });
    }

    public final void startTask(UploadTaskInfo info) {
        UploadLogger.INSTANCE.logTaskInfo("startTask", info);
        String message;
        // States 0, 4, 5 and 9 are resumed, and so is 3 after logging that it was uploaded; 1, 2,
        // 7, 8 and any other state, including 6 set on cancel, return without action.
        switch (info.getMState()) {
            case 0:
            case 4:
            case 5:
            case 9:
                message = "startTask, execute!";
                break;
            case 1:
            case 2:
                UploadLogger.INSTANCE.logTaskInfo("startTask， this task has started", info);
                return;
            case 3:
                message = "startTask， this task has upload successfully";
                break;
            case 7:
                UploadLogger.INSTANCE.logTaskInfo("startTask， this task is publishing", info);
                return;
            case 8:
                UploadLogger.INSTANCE.logTaskInfo("startTask， this task has publish successfully", info);
                return;
            default:
                return;
        }
        UploadLogger.INSTANCE.logTaskInfo(message, info);
        resumeTask(info);
    }



    public UploadTaskManager(TaskNotifier cbManager) {
        if (cbManager == null) {
            Intrinsics.checkNotNullParameter(cbManager, "mCBManager");
            throw null;
        } else {
            this.cbManager = cbManager;
            this.uploadRouter = new UploadRouter(this.cbManager);
            PollTaskScheduler.Companion.getDefaultMaxRunning();
            // The scheduler gets 3 and the shared router.
            this.taskQueue = new PollTaskScheduler(3, this.uploadRouter);
        }
    }

    /** Set by init: from then on the dispatcher runs queued work at once. */
    public boolean ready;

    public final void init() {
        ready = true;
    }

    public final UploadRouter getRouter() {
        return this.uploadRouter;
    }
}
