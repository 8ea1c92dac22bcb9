package app.upload.notify;

/**
 * TaskNotifier casts this to UploadManager.TaskCallbackImpl before it calls any method.
 */
import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

/**
 * Receives the engine's task events (see UploadTaskInfoManager.callback).
 */
public interface TaskCallback {
    void onUploadTaskStateChanged(UploadTaskInfo taskInfo, int state);

    void onTaskUpdated(UploadTaskInfo taskInfo);

    void onTaskRemoved(UploadTaskInfo taskInfo);
}
