/*
 * Delivers a task state change to three listener sets. It looks up the cached task by unique id,
 * copies the snapshot into it, and notifies per-task and global observers through onTaskChanged.
 * Then, by outcome, it tells the pub-type callbacks about upload success, publish success or
 * failure. Nothing happens when the manager has no cached entry for the id.
 */
package app.upload.task;

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import app.upload.listener.UploadCallback;
import app.upload.listener.UploadObserver;

import java.util.List;

/**
 * 状态变化事件
 */
public final class StateChangeRunnable implements Runnable {
    public final UploadTaskInfo taskInfo;

    public StateChangeRunnable(UploadTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * Walks the list from last to first and tolerates a null list, so a missing map entry simply
     * notifies no one.
     */
    public final void notifyListeners(List<? extends UploadObserver> list, UploadTaskInfo taskInfo1) {
        if (list == null) return;
        for (int i = list.size() - 1; i >= 0; i--) {
            list.get(i).onTaskChanged(taskInfo1);
        }
    }

    @Override
    public void run() {
        UploadTaskInfo taskInfo1 = UploadTaskInfoManager.companion.getInstance().getTaskInfo(taskInfo.getMUniqueId());
        if (taskInfo1 != null) {
            taskInfo1.resetTaskInfo(taskInfo);
            String strFormat = "onUploadTaskStateChanged state: " + taskInfo.getMState() + ", uniqueId: " + taskInfo.getMUniqueId();
            // The success branch is chosen when either success flag is set. Upload success is
            // checked first, so when both flags are set only onUploadSuccess fires.
            if (taskInfo1.isUploadSuccess() || taskInfo1.isPublishSuccess()) {
                List<UploadObserver> list = UploadTaskInfoManager.companion.getInstance().uniqueIdListeners.get(taskInfo1.getMUniqueId());
                notifyListeners(list, taskInfo1);
                notifyListeners(UploadTaskInfoManager.companion.getInstance().globalListeners, taskInfo1);
                // Pub-type callbacks are keyed by the incoming snapshot's pub type; a pub type
                // with no registered callbacks yields null and is skipped.
                List<UploadCallback> list2 = UploadTaskInfoManager.companion.getInstance().pubTypeListeners.get(taskInfo.getMPubType());
                if (taskInfo1.isUploadSuccess()) {
                    if (list2 != null) {
                        for (int ii = list2.size() - 1; ii >= 0; ii--) {
                            list2.get(ii).onUploadSuccess(taskInfo1);
                        }
                    }
                } else if (list2 != null) {
                    for (int ii = list2.size() - 1; ii >= 0; ii--) {
                        list2.get(ii).onPublishSuccess(taskInfo1);
                    }
                }
            } else {
                List<UploadObserver> list = UploadTaskInfoManager.companion.getInstance().uniqueIdListeners.get(taskInfo1.getMUniqueId());
                notifyListeners(list, taskInfo1);
                notifyListeners(UploadTaskInfoManager.companion.getInstance().globalListeners, taskInfo1);

                // States that are neither success nor error reach the observers only; the pub-type
                // callbacks hear about failures and nothing else.
                if (taskInfo1.isError()) {
                    List<UploadCallback> list2 = UploadTaskInfoManager.companion.getInstance().pubTypeListeners.get(taskInfo.getMPubType());
                    if (list2 != null) {
                        for (int ii = list2.size() - 1; ii >= 0; ii--) {
                            list2.get(ii).onUploadFailure(taskInfo1);
                        }
                    }
                }
            }
        }
    }
}
