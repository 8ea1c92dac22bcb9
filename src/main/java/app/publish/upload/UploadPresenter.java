package app.publish.upload;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.upload.task.PublishArticleManager;
import app.upload.task.UploadTaskInfoManager;
import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;

/**
 * The upload bar at the bottom of a screen: progress while a post uploads, a short "Posted" on
 * success, and Retry/Cancel after a failure.
 */
public final class UploadPresenter implements PublishArticleManager.PublishStateObserver {
    public final UploadViewModel viewModel = new UploadViewModel();
    public final Activity activity;
    public final String uniqueId;
    public LinearLayout bar;
    public TextView statusText;
    public TextView retryButton;
    public TextView cancelButton;

    public UploadPresenter(Activity activity, String uniqueId) {
        this.activity = activity;
        this.uniqueId = uniqueId;
    }

    @Override
    public void onPublishState(String uniqueId, int state, int errCode) {
        UploadTaskInfo info = UploadTaskInfoManager.companion.getInstance().getTaskInfo(uniqueId);
        if (info != null) {
            viewModel.postUploadInfo(info);
        }
        show();
        boolean failed = state == 4 || state == 9;
        retryButton.setVisibility(failed ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(failed ? View.VISIBLE : View.GONE);
        if (state == 3 || state == 8) {
            statusText.setText("Posted");
            bar.postDelayed(new PresenterRunnable(this), 2000L);
        } else if (failed) {
            statusText.setText("Upload failed (" + errCode + ")");
        } else {
            statusText.setText("Uploading…");
        }
    }

    public void onProgress(float progress) {
        show();
        statusText.setText("Uploading " + (int) progress + "%");
    }

    public void show() {
        if (bar != null) {
            return;
        }
        bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#E6222222"));
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        statusText = newText("", Color.WHITE);
        bar.addView(statusText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        retryButton = newText("Retry", Color.parseColor("#FFC107"));
        retryButton.setOnClickListener(new RetryClickListener(this));
        bar.addView(retryButton);
        cancelButton = newText("Cancel", Color.LTGRAY);
        cancelButton.setPadding(pad, 0, 0, 0);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        bar.addView(cancelButton);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView newText(String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }

    public void dismiss() {
        if (bar != null && bar.getParent() != null) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
        bar = null;
    }
}
