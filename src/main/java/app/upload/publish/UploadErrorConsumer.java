/*
 * Turns an upload failure into an error code and message, logs them, stores both on the task info
 * and stops the task with action 4.
 */
package app.upload.publish;

import app.upload.network.HttpException;
import com.uc.sdk.ulog.LogInternal;

/**
 * 上传资源错误消费器
 */
public final class UploadErrorConsumer<T> implements io.reactivex.functions.Consumer {
    public final UploadTaskGroup task;

    public UploadErrorConsumer(UploadTaskGroup uploadTaskGroup) {
        this.task = uploadTaskGroup;
    }

    @Override
    public final void accept(Object obj) {
        int errCode;
        String errMsg;
        // A null argument fails both instanceof tests and reaches toString in the last branch,
        // which throws NullPointerException.
        Throwable throwable = (Throwable) obj;

        // Retrofit HTTP errors give their HTTP status, and the app's HttpException gives its
        // status code. Any other throwable gets code 5, unlike the code 2 used by PublishObserver
        // for the same case.
        if (throwable instanceof retrofit2.HttpException) {
            retrofit2.HttpException httpError = (retrofit2.HttpException) throwable;
            errCode = httpError.code();
            errMsg = httpError.message();
        } else if (throwable instanceof HttpException) {
            errCode = ((HttpException) throwable).getStatusCode();
            errMsg = String.valueOf(throwable.getMessage());
        } else {
            errCode = 5;
            errMsg = throwable.toString();
        }
        UploadTaskGroup.getGroupName();
        LogInternal.d("UploadTaskGroup", "notifyVideoUploadComplete failed, " + errCode + ", " + errMsg);
        this.task.mUploadTaskInfo.setMErrCode(errCode);
        this.task.mUploadTaskInfo.setMErrMsg(errMsg);
        this.task.handleStopAction(4);
    }
}
