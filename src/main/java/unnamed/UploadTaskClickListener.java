package unnamed;

import android.view.View;

import app.publish.upload.UploadPresenter;
import app.upload.task.PublishArticleManager;

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

public final class UploadTaskClickListener implements View.OnClickListener {
    // selects which of the merged click handlers this instance runs
    public final int type;
    /**
     * Cast to UploadPresenter in both cases. Any other object fails with ClassCastException on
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
                ((UploadPresenter) this.target).dismiss();
                PublishArticleManager manager = PublishArticleManager.companion.getInstance();
                UploadTaskInfo info = (UploadTaskInfo) ((UploadPresenter) this.target).viewModel.getUploadInfoLive().getValue();
                manager.draftManager.cancelTask(info != null ? info.getMUniqueId() : null);
                return;
            }
            case 1: {
                UploadTaskInfo info = (UploadTaskInfo) ((UploadPresenter) this.target).viewModel.getUploadInfoLive().getValue();
                if (info != null) {
                    PublishArticleManager manager = PublishArticleManager.companion.getInstance();
                    String taskId = info.getMUniqueId();
                    // A null id throws before close is reached, so the dialog stays open.
                    if (taskId == null) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(taskId, "taskId");
                        throw null;
                    }
                    manager.removeTask(taskId);
                }

                ((UploadPresenter) this.target).dismiss();
                return;
            }
            // Any other type throws NullPointerException through throw null.
            default:
                throw null;
        }
    }
}
