/*
 * Handles a tap on the dialog's cancel view by dismissing the dialog first and then notifying its
 * cancel listener, if one was given.
 */
package app.share.media;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final MediaDownloadDialog dialog;

    public CancelClickListener(MediaDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MediaDownloadDialog.DialogCancelListener listener = dialog.listener;
        if (listener != null) {
            listener.onCancel();
        }
    }
}
