/*
 * Click handler that dismisses the upload presenter, then removes the upload task whose unique id
 * is held in the presenter's view model; with no upload info, null is passed and removeTask
 * ignores it.
 */
package app.publish.upload;

import android.view.View;

import app.upload.task.PublishArticleManager;

import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

public final class RetryClickListener implements View.OnClickListener {
    public final UploadPresenter presenter;

    @Override
    public final void onClick(View view) {

        this.presenter.dismiss();
        PublishArticleManager manager = PublishArticleManager.companion.getInstance();
        UploadTaskInfo info = (UploadTaskInfo) this.presenter.viewModel.getUploadInfoLive().getValue();
        manager.removeTask(info != null ? info.getMUniqueId() : null);
    }

    public RetryClickListener(UploadPresenter presenter) {
        this.presenter = presenter;
    }
}
