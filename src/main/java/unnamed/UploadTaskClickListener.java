package unnamed;

import android.view.View;

import app.main.business.ugc.publish.dialog.UploadTaskDialog;
import app.upload.task.PublishArticleManager;
import app.main.business.ugc.publish.upload.UploadTaskStore;

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

public final class UploadTaskClickListener implements View.OnClickListener {
    // selects which of the merged click handlers this instance runs
    public final int type;
    /**
     * Cast to UploadTaskDialog in both cases. Any other object fails with ClassCastException on
     * click.
     */
    public final Object target;

    public UploadTaskClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            // Closes the dialog first, then cancels by task id. Missing task info passes a null id
            // to cancel.
            case 0: {
                ((UploadTaskDialog) this.target).close();
                PublishArticleManager manager = PublishArticleManager.companion.getInstance();
                UploadTaskInfo info = (UploadTaskInfo) ((UploadTaskDialog) this.target).viewModel.getTaskInfo().getValue();
                manager.cancel(info != null ? info.getMUniqueId() : null);
                return;
            }
            case 1: {
                UploadTaskInfo info = (UploadTaskInfo) ((UploadTaskDialog) this.target).viewModel.getTaskInfo().getValue();
                if (info != null) {
                    PublishArticleManager manager = PublishArticleManager.companion.getInstance();
                    String taskId = info.getMUniqueId();
                    // A null id or missing store throws before close is reached, so the dialog
                    // stays open.
                    if (taskId == null) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(taskId, "taskId");
                        throw null;
                    }
                    UploadTaskStore store = manager.taskStore;
                    if (store == null) {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                    store.removeTask(taskId);
                }

                ((UploadTaskDialog) this.target).close();
                return;
            }
            // Any other type throws NullPointerException through throw null.
            default:
                throw null;
        }
    }
}
