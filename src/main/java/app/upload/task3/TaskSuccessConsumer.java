/*
 * Finishes an image task whose upload succeeded: it marks the task done with state 2, completes
 * the atom with the JSON text of the response data and notifies the owning UploadTaskGroup. It
 * then deletes the compressed copy.
 */
package app.upload.task3;

import android.text.TextUtils;

import app.upload.publish.UploadTaskGroup;
import app.util.SystemUtil;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class TaskSuccessConsumer<T> implements Consumer {
    public final ImageUploadTask task;

    public TaskSuccessConsumer(ImageUploadTask imageUploadTask) {
        this.task = imageUploadTask;
    }

    @Override
    public void accept(Object obj) {
        String result = (String) obj;
        // The state and the completed atom are set before the group is notified, so the group sees
        // them.
        this.task.state = 2;
        this.task.atomInfo.complete(result);
        ((UploadTaskGroup) this.task.controller).onTaskCompleted(this.task);
        // the compressed copy is no longer needed once uploaded
        if (!TextUtils.isEmpty(this.task.compressedPath)) {
            String compressedPath = this.task.compressedPath;
            if (compressedPath != null) {
                SystemUtil.deleteFileByPath(compressedPath);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }
}
