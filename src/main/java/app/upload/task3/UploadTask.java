/*
 * Base for upload runnables: it holds the upload atom, the controller that subclasses cast to
 * UploadTaskGroup, and the outcome fields the consumers write. run sets state 1, the consumers set
 * 2 on success and 3 on failure, and statusCode stays -1 until a failure sets it.
 */
package app.upload.task3;

import app.upload.config.UploadTagA;
import com.garrovan.business.ugc.publish.upload.info.UploadAtomInfo;
import kotlin.jvm.internal.Intrinsics;

public abstract class UploadTask implements Runnable, UploadTagA {
    public TaskController controller;
    public UploadAtomInfo atomInfo;
    public int state;
    public int statusCode = -1;
    public String message = "";

    public interface TaskController {
    }

    public UploadTask(UploadAtomInfo uploadAtomInfo, TaskController taskController) {
        if (uploadAtomInfo == null) {
            Intrinsics.checkNotNullParameter(uploadAtomInfo, "atomInfo");
            throw null;
        }
        if (taskController != null) {
            this.controller = taskController;
            this.atomInfo = uploadAtomInfo;
            return;
        }
        Intrinsics.checkNotNullParameter(taskController, "mController");
        throw null;
    }

    public final void onFinish() {
    }

    /**
     * A null message throws instead of being stored, so this setter never leaves message null.
     */
    public final void setMessage(String message) {
        if (message != null) {
            this.message = message;
        } else {
            Intrinsics.checkNotNullParameter(message, "<set-?>");
            throw null;
        }
    }
}
