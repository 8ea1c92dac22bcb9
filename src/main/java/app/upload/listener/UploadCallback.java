package app.upload.listener;

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

public interface UploadCallback {

    // 上传开始的回调
    void onUploadStart(UploadTaskInfo uploadTaskInfo);

    // 进度回调
    void onProgress(UploadTaskInfo uploadTaskInfo, int progress);

    // 上传成功的回调
    void onUploadSuccess(UploadTaskInfo uploadTaskInfo);

    // 上传失败的回调
    void onUploadFailure(UploadTaskInfo uploadTaskInfo);

    // 上传停止/取消的回调
    void onUploadCancel(UploadTaskInfo uploadTaskInfo);

    /** The manager's state events: an added task (state 3) is the start of its upload. */
    default void onUploadTaskStateChanged(UploadTaskInfo uploadTaskInfo, int state) {
        if (state == 3) {
            onUploadStart(uploadTaskInfo);
        }
    }

    /** A removed task is a cancelled upload. */
    default void onTaskRemoved(UploadTaskInfo uploadTaskInfo) {
        onUploadCancel(uploadTaskInfo);
    }

    /** An auto-published task ends like an uploaded one. */
    default void onPublishSuccess(UploadTaskInfo uploadTaskInfo) {
        onUploadSuccess(uploadTaskInfo);
    }
}
