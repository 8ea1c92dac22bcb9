/*
 * Turns an error from a chunk upload stream into a failure of its ChunkUploadTask: it takes a
 * status code and message from the throwable, marks the task failed with state 3 and reports it to
 * the owning UploadTaskGroup through onTaskFailed.
 */
package app.upload.task3;

import app.upload.publish.UploadTaskGroup;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.HttpException;

public final class ChunkUploadErrorConsumer<T> implements Consumer {
    public final ChunkUploadTask task;

    public ChunkUploadErrorConsumer(ChunkUploadTask chunkUploadTask) {
        this.task = chunkUploadTask;
    }

    @Override
    public void accept(Object obj) {
        int code;
        String message;
        Throwable throwable = (Throwable) obj;
        // Retrofit's HttpException gives the HTTP status and reason phrase; the app's
        // HttpException, thrown by ResponseValidMapper for an invalid body, gives the server's
        // status.
        if (throwable instanceof HttpException) {
            code = ((HttpException) throwable).code();
            message = ((HttpException) throwable).message();
            Intrinsics.checkExpressionValueIsNotNull(message, "throwable.message()");
        } else if (throwable instanceof app.upload.network.HttpException) {
            code = ((app.upload.network.HttpException) throwable).getStatusCode();
            message = String.valueOf(throwable.getMessage());
        } else {
            message = throwable.toString();
            // Any error that is neither kind of HttpException is reported with code 4.
            code = 4;
        }
        this.task.statusCode = code;
        this.task.setMessage(message);
        this.task.state = 3;
        ((UploadTaskGroup) this.task.controller).onTaskFailed(this.task);
    }
}
