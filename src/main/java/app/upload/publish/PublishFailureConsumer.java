/*
 * Marks the task's publish as failed by setting error code 7 on its task info, building a failure
 * message and stopping the task with action 9.
 */
package app.upload.publish;

/**
 * 上传业务发布为题消费器
 */
public final class PublishFailureConsumer<T> implements io.reactivex.functions.Consumer {

    public final UploadTaskGroup task;

    public PublishFailureConsumer(UploadTaskGroup uploadTaskGroup) {
        this.task = uploadTaskGroup;
    }

    @Override
    public final void accept(Object obj) {

        this.task.mUploadTaskInfo.setMErrCode(7);
        // The message reads back the error code just set, together with whatever error message
        // earlier stages stored, since this consumer does not set one.
        String message = "task: [" + this.task.mUploadTaskInfo.getMUniqueId() + "] publish failed, errCode: " + this.task.mUploadTaskInfo.getMErrCode() + ", errorMsg: " + this.task.mUploadTaskInfo.getMErrMsg();
        if (message == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        }
        this.task.handleStopAction(9);
    }
}
