/*
 * Receives the result of the poster image download. On success it decodes the file into a bitmap
 * on the download thread and posts it to handler 2, which sets it on the dialog's poster view.
 * Progress, errors and cancellation are ignored, and a file that fails to decode leaves the poster
 * unchanged.
 */
package app.share.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.thread.ThreadManager;

import java.io.File;

public class PosterDownloadCallback implements MediaFileDownloader.DownloadListener {
    public final MediaDownloadDialog dialog;

    public PosterDownloadCallback(MediaDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onSuccess(File file) {
        try {
            final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // decodeFile returns null for data it cannot decode, so nothing is posted in that
            // case.
            if (bitmap == null) {
                return;
            }
            ThreadManager.post(2, new Runnable() {
                @Override
                public void run() {
                    dialog.posterView.setImageBitmap(bitmap);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {

    }
}
