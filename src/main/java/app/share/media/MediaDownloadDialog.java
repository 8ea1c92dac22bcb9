/*
 * Shows a full-width progress dialog anchored to the bottom of the screen for a media download. It
 * holds a poster image, a localized preparing label, a progress bar with percentage text, and a
 * cancel button. Other code updates its views directly through public fields. The cancel button
 * goes through CancelClickListener, which dismisses the dialog and then calls the stored
 * DialogCancelListener.
 */
package app.share.media;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.share.res.DimenRes;
import app.share.res.IdRes;
import app.share.res.LayoutRes;
import app.share.res.StyleRes;
import app.util.SystemUtil;

public class MediaDownloadDialog extends Dialog {
    public DialogCancelListener listener;
    public ImageView posterView;
    public TextView progressText;
    public ProgressBar progressBar;

    public MediaDownloadDialog(Context context, DialogCancelListener listener) {
        super(context, StyleRes.DialogTransparent);
        this.listener = listener;

        setContentView(LayoutRes.media_download_progress_dialog);

        posterView = (ImageView) findViewById(IdRes.ivPoster);
        TextView textView = (TextView) findViewById(IdRes.tvPreparing);
        textView.setText(SystemUtil.getStringResource(getContext(), "share_sdk_media_preparing"));
        progressBar = (ProgressBar) findViewById(IdRes.progressBar1);
        progressText = (TextView) findViewById(IdRes.tvProgressText);
        progressText.setText("0%");
        TextView cancelView = (TextView) findViewById(IdRes.shareCancle);
        cancelView.setText(SystemUtil.getStringResource(getContext(), "share_sdk_panel_cancel"));
        // Back-key and outside-touch dismissal are turned off below, which leaves this button as
        // the user's way to close the dialog.
        cancelView.setOnClickListener(new CancelClickListener(this));

        setCancelable(false);

        // set window params
        Window window = getWindow();
        if (window != null) {
            // The panel margin pads the decor view on the left, right and bottom, so the
            // full-width window sits inset from the screen edges.
            int margin = (int) (getContext().getResources().getDimension(DimenRes.share_sdk_panel_margin));
            window.getDecorView().setPadding(margin, 0, margin, margin);

            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(StyleRes.DialogBottomAnim);
        }
    }

    /**
     * Same lookup as the delegate's version but through the dialog's own context; null when no
     * external cache directory is available.
     */
    public final String getExternalCachePath() {
        return getContext().getExternalCacheDir() == null ? null : getContext().getExternalCacheDir().getAbsolutePath();
    }

    /**
     * Invoked after the cancel button has already dismissed the dialog.
     */
    public interface DialogCancelListener {
        void onCancel();
    }
}
