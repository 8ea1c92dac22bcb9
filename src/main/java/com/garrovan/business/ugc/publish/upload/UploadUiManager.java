package com.garrovan.business.ugc.publish.upload;

import android.app.Activity;

import app.publish.upload.UploadPresenter;
import app.upload.listener.UploadObserver;
import app.upload.task.PublishArticleManager;
import app.upload.task.UploadTaskInfoManager;
import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

/**
 * Shows the upload bar of the latest upload task on its activity between start and stop.
 */
public final class UploadUiManager implements UploadObserver {
    public final Activity activity;
    public UploadPresenter presenter;

    public UploadUiManager(Activity activity) {
        this.activity = activity;
    }

    public final void start() {
        UploadTaskInfoManager.companion.getInstance().addGlobalListener(this);
    }

    public final void stop() {
        UploadTaskInfoManager.companion.getInstance().globalListeners.remove(this);
        if (presenter != null) {
            release(presenter);
            presenter = null;
        }
    }

    @Override
    public void onTaskUpdated(UploadTaskInfo taskInfo) {
        presenterFor(taskInfo);
    }

    /** A state change (uploading, failed, posted) goes to the bar, also when the bar already shows. */
    @Override
    public void onTaskChanged(UploadTaskInfo taskInfo) {
        presenterFor(taskInfo).onPublishState(taskInfo.getMUniqueId(), taskInfo.getMState(), taskInfo.getMErrCode());
    }

    @Override
    public void onProgressUpdate(UploadTaskInfo taskInfo, float progress, float speed) {
        presenterFor(taskInfo).onProgress(progress);
    }

    /** The presenter of this task; a new task replaces the bar and registers for its states. */
    private UploadPresenter presenterFor(UploadTaskInfo taskInfo) {
        String uniqueId = taskInfo.getMUniqueId();
        if (presenter == null || !presenter.uniqueId.equals(uniqueId)) {
            if (presenter != null) {
                release(presenter);
            }
            presenter = new UploadPresenter(activity, uniqueId);
            PublishArticleManager.companion.getInstance().addObserver(uniqueId, presenter);
        }
        return presenter;
    }

    private static void release(UploadPresenter old) {
        old.dismiss();
        java.util.List<PublishArticleManager.PublishStateObserver> list =
                PublishArticleManager.companion.getInstance().observers.get(old.uniqueId);
        if (list != null) {
            list.remove(old);
        }
    }
}
