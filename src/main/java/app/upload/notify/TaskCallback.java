package app.upload.notify;

/**
 * TaskNotifier casts this to UploadManager.TaskCallbackImpl before it calls any method.
 */
public interface TaskCallback {
}
