package app.publish;

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

import app.upload.task.UploadTaskDispatcher;
import io.reactivex.functions.Consumer;

/** Hands the task built from the draft to the upload engine. */
public final class DraftLoadSuccess implements Consumer<UploadTaskInfo> {
    public static final DraftLoadSuccess INSTANCE = new DraftLoadSuccess();

    @Override
    public void accept(UploadTaskInfo taskInfo) {
        UploadTaskDispatcher.companion.getInstance().addTask(taskInfo);
    }
}
