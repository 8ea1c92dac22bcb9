package app.upload.publish;

import app.upload.network.HttpException;

/**
 * 上传资源观察者
 */
public final class PublishObserver implements t.a.n_2 {
    public final PublishStarter publisher;

    public PublishObserver(PublishStarter publishStarter) {
        this.publisher = publishStarter;
    }

    @Override // t.a.n_2
    public void onComplete() {
    }

    /**
     * Codes follow UploadErrorConsumer, except that an unrecognised throwable is recorded as code
     * 2 rather than 5.
     */
    @Override // t.a.n_2
    public void onError(Throwable throwable) {
        int errCode;
        String errMsg;
        if (throwable == null) {
            w.w.c.i.a("throwable");
            throw null;
        }

        if (throwable instanceof b0.m) {
            b0.m httpError = (b0.m) throwable;
            errCode = httpError.code();
            errMsg = httpError.message();
            w.w.c.i.a((Object) errMsg, "throwable.message()");
        } else if (throwable instanceof HttpException) {
            errCode = ((HttpException) throwable).getStatusCode();
            errMsg = String.valueOf(throwable.getMessage());
        } else {
            errCode = 2;
            errMsg = throwable.toString();
        }
        // Code and message are stored before handleStopAction(9), so they are already set when the
        // stop runs.
        this.publisher.task.taskInfo.setMErrCode(errCode);
        this.publisher.task.taskInfo.setMErrMsg(errMsg);
        PublishStarter publishStarter = this.publisher;


        publishStarter.task.handleStopAction(9);


        String message = "task: [" + this.publisher.task.taskInfo.getMUniqueId() + "] publish failed, errCode: " + this.publisher.task.taskInfo.getMErrCode() + ", errorMsg: " + this.publisher.task.taskInfo.getMErrMsg();
        if (message == null) {
            w.w.c.i.a("message");
            throw null;
        }
    }

    @Override // t.a.n_2
    public void onNext(Object obj) {
        // Stores the response string and then stops the task with action 8. A null string is never
        // stored.
        String respData = (String) obj;
        if (respData == null) {
            w.w.c.i.a("respData");
            throw null;
        }
        this.publisher.task.taskInfo.setMPubRespData(respData);
        this.publisher.task.handleStopAction(8);
    }

    @Override // t.a.n_2
    public void onSubscribe(t.a.v.b disposable) {
        if (disposable == null) {
            w.w.c.i.a("d");
            throw null;
        }
    }
}
