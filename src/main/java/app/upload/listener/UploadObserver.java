package app.upload.listener;

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

/**
 * Per-task and global upload events; observers override the ones they need.
 */
public interface UploadObserver {
    default void onTaskUpdated(UploadTaskInfo taskInfo) {
    }

    default void onTaskChanged(UploadTaskInfo taskInfo) {
    }

    default void onProgressUpdate(UploadTaskInfo taskInfo, float progress, float speed) {
    }
}
