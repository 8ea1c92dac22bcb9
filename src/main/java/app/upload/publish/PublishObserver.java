/*
 * Observes the end of the publish chain. On success it stores the response JSON on the task info
 * and stops the task with action 8. On error it turns the throwable into an error code and
 * message, stores both and stops with action 9. Completion and subscription do nothing beyond the
 * null check.
 */
package app.upload.publish;

import app.upload.network.HttpException;

/**
 * 上传资源观察者
 */
public final class PublishObserver implements io.reactivex.Observer {
    public final PublishStarter publisher;

    public PublishObserver(PublishStarter publishStarter) {
        this.publisher = publishStarter;
    }

    @Override // io.reactivex.Observer
    public void onComplete() {
    }

    @Override // io.reactivex.Observer
    public void onError(Throwable throwable) {
        int errCode;
        String errMsg;
        if (throwable == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(throwable, "throwable");
            throw null;
        }

        if (throwable instanceof retrofit2.HttpException) {
            retrofit2.HttpException httpError = (retrofit2.HttpException) throwable;
            errCode = httpError.code();
            errMsg = httpError.message();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(errMsg, "throwable.message()");
        } else if (throwable instanceof HttpException) {
            errCode = ((HttpException) throwable).getStatusCode();
            errMsg = String.valueOf(throwable.getMessage());
        } else {
            errCode = 2;
            errMsg = throwable.toString();
        }
        // Code and message are written to the task info before handleStopAction(9) is called.
        this.publisher.task.mUploadTaskInfo.setMErrCode(errCode);
        this.publisher.task.mUploadTaskInfo.setMErrMsg(errMsg);
        this.publisher.task.handleStopAction(9);


        // Built after the stop, so it reflects the values stored above.
        String message = "task: [" + this.publisher.task.mUploadTaskInfo.getMUniqueId() + "] publish failed, errCode: " + this.publisher.task.mUploadTaskInfo.getMErrCode() + ", errorMsg: " + this.publisher.task.mUploadTaskInfo.getMErrMsg();
        if (message == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
            throw null;
        }
    }

    @Override // io.reactivex.Observer
    public void onNext(Object obj) {
        String respData = (String) obj;
        if (respData == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(respData, "respData");
            throw null;
        }
        this.publisher.task.mUploadTaskInfo.setMPubRespData(respData);
        this.publisher.task.handleStopAction(8);
    }

    @Override // io.reactivex.Observer
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        if (disposable == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(disposable, "d");
            throw null;
        }
    }
}
