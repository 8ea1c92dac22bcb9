/*
 * Downloads a shared media stream into the app's external cache while a progress dialog is shown,
 * then reports the saved file path, a failure or a cancellation through the caller's callback.
 * onDownloadFile builds a new downloader and dialog, starts an optional poster download, and then
 * starts the main download on a background thread. Each result from the main download is posted to
 * handler 2 before it touches the dialog or the callback. cleanup is the shared teardown: it
 * dismisses the dialog, cancels the downloader and nulls both fields, so progress updates posted
 * afterwards find no dialog and skip.
 */
package app.share.media;

import android.content.Context;
import android.text.TextUtils;

import com.uc.base.share.bean.ShareEntity;
import com.uc.base.share.extend.data.IShareMediaDownloadDelegate;

import app.thread.ThreadManager;

import java.io.File;

public class MediaDownloadDelegate implements IShareMediaDownloadDelegate {
    public Context context;
    public MediaDownloadDialog dialog;
    public MediaFileDownloader downloader;

    public MediaDownloadDelegate(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadFile(ShareEntity shareEntity, final OnDownloadFileCallback callback) {
        // A missing stream URL or context fails at once, before any dialog is shown.
        if (shareEntity.streamUrl == null || context == null) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }

        // Without an external cache directory there is nowhere to write the file, so the request
        // fails before any UI appears.
        String cachePath = getExternalCachePath();
        if (cachePath == null) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }

        // Both fields hold only the latest request, and cleanup acts on whatever they reference
        // when it runs.
        downloader = new MediaFileDownloader();
        dialog = new MediaDownloadDialog(context, new MediaDownloadDialog.DialogCancelListener() {
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
                cleanup(MediaDownloadDelegate.this);
            }
        });
        if (!TextUtils.isEmpty(shareEntity.thumbnailUrl)) {
            // load the poster image into the dialog in the background
            MediaDownloadDialog posterDialog = dialog;
            String thumbnailUrl = shareEntity.thumbnailUrl;
            // The poster download uses its own downloader, whose results go to
            // PosterDownloadCallback. cleanup does not cancel it, and its errors are ignored.
            if (posterDialog.getExternalCachePath() != null) {
                new MediaFileDownloader().downloadFileAsync(thumbnailUrl, posterDialog.getExternalCachePath(), new PosterDownloadCallback(posterDialog));
            }
        }
        dialog.show();
        downloader.downloadFileAsync(shareEntity.streamUrl, getExternalCachePath(), new MediaFileDownloader.DownloadListener() {
            @Override
            public void onProgress(float progress) {
                // Rounds the fraction to a whole percent. For example, 0.456 gives 45.6 + 0.5 =
                // 46.1, which truncates to 46.
                final int percent = (int) ((progress * 100) + 0.5);
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        // cleanup may already have torn the dialog down by the time this posted
                        // update runs.
                        if (dialog != null) {
                            dialog.progressBar.setProgress(percent);
                            dialog.progressText.setText(percent + "%");
                        }
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFail();
                        }

                        cleanup(MediaDownloadDelegate.this);
                    }
                });
            }

            @Override
            public void onSuccess(final File file) {
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(file.getAbsolutePath());
                        }

                        cleanup(MediaDownloadDelegate.this);
                    }
                });
            }

            @Override
            public void onCancel() {
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        // This is reached after cleanup has already cancelled the downloader, and
                        // the caller was told through the dialog's cancel listener, so both fields
                        // are normally null here.
                        cleanup(MediaDownloadDelegate.this);
                    }
                });
            }
        });
    }

    public final String getExternalCachePath() {
        // Returns null when either the context or its external cache directory is unavailable.
        return (context == null || context.getExternalCacheDir() == null) ? null : context.getExternalCacheDir().getAbsolutePath();
    }

    public static void cleanup(MediaDownloadDelegate delegate) {
        if (delegate.dialog != null) {
            try {
                delegate.dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nulling the field makes any pending progress posts skip their UI updates.
            delegate.dialog = null;
        }

        if (delegate.downloader != null) {
            delegate.downloader.cancel();
            delegate.downloader = null;
        }
    }
}
