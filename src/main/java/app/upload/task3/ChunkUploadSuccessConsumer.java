package app.upload.task3;

import app.upload.publish.UploadTaskGroup;
import io.reactivex.functions.Consumer;

/**
 * Handles an accepted video part: the part has no response data of its own, so the atom is only
 * marked complete (state 2) before the group is told.
 */
public final class ChunkUploadSuccessConsumer<T> implements Consumer {
    public final ChunkUploadTask task;

    public ChunkUploadSuccessConsumer(ChunkUploadTask chunkUploadTask) {
        this.task = chunkUploadTask;
    }

    @Override
    public void accept(Object obj) {
        this.task.state = 2;
        this.task.atomInfo.complete(null);
        ((UploadTaskGroup) this.task.controller).onTaskCompleted(this.task);
    }
}
