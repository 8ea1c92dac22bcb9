/*
 * Publish-state observer that keeps a single data-bound toast at the bottom of the activity's
 * content frame. onPublishState refreshes the shared UploadViewModel from UploadTaskInfoManager
 * and then chooses a layout from the state code. show inflates that layout, binds the view model
 * and click listeners according to the binding class, and remembers the layout, so repeated events
 * for the same layout keep the existing view. The activity must also be a LifecycleOwner, because
 * show casts it.
 */
package app.publish.upload;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.garrovan.id.R;

import app.databinding2.UploadToastBinding;
import app.databinding2.UploadToastBinding2;
import app.databinding2.UploadToastBindingImpl;
import app.upload.task.PublishArticleManager;
import app.upload.task.UploadTaskInfoManager;
import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

/**
 * The upload toast at the bottom of a screen: the task's cover with its progress while a post uploads
 * (toast_task_in_progress), a short success toast, and Retry/close after a failure (toast_task_failure).
 */
public final class UploadPresenter implements PublishArticleManager.PublishStateObserver {
    public final UploadViewModel viewModel = new UploadViewModel();
    public final Activity activity;
    public final String uniqueId;
    public ViewDataBinding toast;
    /**
     * This value only matters while toast is non-null.
     */
    private int shownLayout;

    public UploadPresenter(Activity activity, String uniqueId) {
        this.activity = activity;
        this.uniqueId = uniqueId;
    }

    @Override
    public void onPublishState(String uniqueId, int state, int errCode) {
        // The task is looked up by the id carried in the event.
        UploadTaskInfo info = UploadTaskInfoManager.companion.getInstance().getTaskInfo(uniqueId);
        if (info != null) {
            viewModel.postUploadInfo(info);
        }
        // States 3 and 8 show the success toast, 4 and 9 show the failure toast, and any other
        // code shows the progress toast.
        if (state == 3 || state == 8) {
            show(R.layout.toast_task_successfully);
            // PresenterRunnable is posted on the new toast's root view to run after 2000 ms.
            toast.getRoot().postDelayed(new PresenterRunnable(this), 2000L);
        } else if (state == 4 || state == 9) {
            show(R.layout.toast_task_failure);
        } else {
            show(R.layout.toast_task_in_progress);
        }
    }

    /**
     * When the progress layout is already shown, show returns early and only the bar changes; a
     * value of 42.7 shows as 42.
     */
    public void onProgress(float progress) {
        show(R.layout.toast_task_in_progress);
        ((UploadToastBinding) toast).progressBar.setProgress((int) progress);
    }

    /** Shows the toast of this layout in place of another one. */
    public void show(int layout) {
        // Repeated events for the same layout keep the current view and its bindings; for example,
        // successive progress events do not re-inflate it.
        if (toast != null && shownLayout == layout) {
            return;
        }
        // The previous toast is removed before a new one is inflated, so at most one is attached.
        dismiss();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The view is inflated without attaching it, then added below with bottom gravity.
        toast = DataBindingUtil.inflate(LayoutInflater.from(activity), layout, content, false);
        toast.setLifecycleOwner((LifecycleOwner) activity);
        // The binding class of the inflated layout decides which view-model setter and which click
        // listeners are wired.
        if (toast instanceof UploadToastBinding) {
            ((UploadToastBinding) toast).setUploadTask(viewModel);
            ((UploadToastBinding) toast).icon.setOnClickListener(new CancelClickListener(this));
        } else if (toast instanceof UploadToastBindingImpl) {
            ((UploadToastBindingImpl) toast).setViewModel(viewModel);
            ((UploadToastBindingImpl) toast).nameView.setOnClickListener(new RetryClickListener(this));
            ((UploadToastBindingImpl) toast).imageView.setOnClickListener(new CancelClickListener(this));
        } else {
            ((UploadToastBinding2) toast).setCover(viewModel);
            ((UploadToastBinding2) toast).btnPlaceholder.setOnClickListener(new CancelClickListener(this));
        }
        shownLayout = layout;
        content.addView(toast.getRoot(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void dismiss() {
        // The parent check allows for a root view that has already been removed.
        if (toast != null && toast.getRoot().getParent() != null) {
            ((ViewGroup) toast.getRoot().getParent()).removeView(toast.getRoot());
        }
        // Clearing toast makes the next show inflate again, even for the same layout.
        toast = null;
    }
}
