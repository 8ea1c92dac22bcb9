/*
 * Creates a queued upload task through the owner's router, reports the outcome to the owner's
 * notifier, then asks the owner to start the task.
 */
package app.upload.task2;

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import app.upload.config.UploadConfig;
import app.upload.notify.TaskNotifier;

public final class CreateTaskRunnable implements Runnable {
    public final UploadTaskManager owner;
    public final UploadTaskInfo taskInfo;
    public final int code;

    @Override
    public final void run() {
        int result = owner.uploadRouter.createTask(taskInfo);
        TaskNotifier cbManager = owner.cbManager;
        UploadConfig.settings.getResultCreated();
        // A result of 3 is reported as the code given at construction, and any other result is
        // reported unchanged.
        cbManager.notifyTaskAdded(taskInfo, (result == 3) ? this.code : result);

        owner.startTaskAfterCreate(taskInfo, this.code);
    }

    public CreateTaskRunnable(UploadTaskManager owner, UploadTaskInfo taskInfo, int code) {
        this.owner = owner;
        this.taskInfo = taskInfo;
        this.code = code;
    }
}
