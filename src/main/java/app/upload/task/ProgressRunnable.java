/*
 * Delivers one progress update to listeners. It looks up the cached task for the snapshot's unique
 * id and copies the snapshot into it. Then it passes the cached object, progress and speed to the
 * per-task observers from first to last, and to the global observers from last to first. When the
 * manager returns null, because the id is unknown or the manager isn't ready, nothing is notified.
 */
package app.upload.task;

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import app.upload.listener.UploadObserver;

import java.util.List;

/**
 * 进度变化事件
 */
public final class ProgressRunnable implements Runnable {
    public final UploadTaskInfo taskInfo;
    public final float progress;
    public final float speed;

    public ProgressRunnable(UploadTaskInfo taskInfo, float progress, float speed) {
        this.taskInfo = taskInfo;
        this.progress = progress;
        this.speed = speed;
    }

    @Override
    public final void run() {
        // Listeners always receive the manager's cached instance, not this snapshot, so everyone
        // sees the same object after resetTaskInfo.
        UploadTaskInfo taskInfo1 = UploadTaskInfoManager.companion.getInstance().getTaskInfo(taskInfo.getMUniqueId());
        if (taskInfo1 != null) {
            taskInfo1.resetTaskInfo(taskInfo);

            List<UploadObserver> list = UploadTaskInfoManager.companion.getInstance().uniqueIdListeners.get(taskInfo1.getMUniqueId());
            if (list != null) {
                for (int i = 0, len = list.size(); i < len; i++) {
                    list.get(i).onProgressUpdate(taskInfo1, progress, speed);
                }
            }

            // Global observers are visited from last to first, while per-task observers above are
            // visited first to last.
            for (int i = UploadTaskInfoManager.companion.getInstance().globalListeners.size() - 1; i >= 0; i--) {
                UploadTaskInfoManager.companion.getInstance().globalListeners.get(i).onProgressUpdate(taskInfo1, progress, speed);
            }
        }
    }
}
