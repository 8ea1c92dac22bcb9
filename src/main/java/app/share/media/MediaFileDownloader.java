/*
 * Fetches a URL into a file in a given directory, streaming 8 KB chunks and reporting progress,
 * success, error or cancellation to an optional listener. downloadFileAsync runs downloadFile on a
 * background-priority thread. cancel sets a volatile flag that the copy loop checks after each
 * read; a stopped download then deletes its partial file. The file name is derived from the URL. A
 * file already present with the server-reported length is returned without downloading again.
 */
package app.share.media;

import android.os.Process;
import android.text.TextUtils;
import android.webkit.URLUtil;

import app.thread.ThreadManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class MediaFileDownloader {
    /**
     * Written by the caller's thread and read by the worker thread; each downloadFileAsync call
     * resets it to false.
     */
    public volatile Boolean cancelled = false;

    public interface DownloadListener {

        void onProgress(float progress);

        void onError(int stateCode, String msg);

        void onSuccess(File file);

        void onCancel();
    }

    public File downloadFile(String url, String externalCachePath, DownloadListener listener) {
        File f = null;
        int bytesum = 0;
        int byteread = 0;
        InputStream in = null;
        BufferedInputStream bin = null;
        RandomAccessFile out = null;
        long mDownloadStartTime = 0;
        try {
            String msg = "start download: " + url;
            mDownloadStartTime = System.currentTimeMillis();
            URL sUrl = new URL(url);
            URLConnection connection = sUrl.openConnection();
            String fileName = URLUtil.guessFileName(url, null, null);
            // Drops a suffix after a semicolon, so "clip.mp4;x=1" becomes "clip.mp4". A semicolon
            // at index 0 is left in place.
            int filterIndex = fileName.indexOf(";");
            if (filterIndex > 0) {
                fileName = fileName.substring(0, filterIndex);
            }
            if (TextUtils.isEmpty(fileName)) {
                // An empty name is turned into an exception so that the catch block reports
                // onError with code 100.
                throw new NullPointerException();
            }
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // This is -1 when the server sends no length, and then the existing-file shortcut
            // below cannot match.
            int fileSize = connection.getContentLength();
            f = new File(externalCachePath, fileName);
            if (f.exists() && f.length() == fileSize) {
                msg = "file exists:" + f.getAbsolutePath();
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
                if (listener != null) {
                    listener.onSuccess(f);
                }
                return f;
            }
            in = connection.getInputStream();
            bin = new BufferedInputStream(in);
            out = new RandomAccessFile(f, "rw");
            // Truncates any stale or partial file so that writing starts from empty.
            out.setLength(0);
            byte[] buffer = new byte[8192];
            boolean isCancelled = false;
            while ((byteread = bin.read(buffer)) != -1) {
                // The chunk that was read when the flag is seen is discarded, not written.
                if (cancelled) {
                    isCancelled = true;
                    break;
                }
                bytesum += byteread;
                out.write(buffer, 0, byteread);
                if (listener != null) {
                    // Fraction of the reported size; for example, 16384 of 65536 bytes gives 0.25.
                    float progress = bytesum / (float) fileSize;
                    listener.onProgress(progress);
                }
            }
            out.close();
            long totalTime = System.currentTimeMillis() - mDownloadStartTime;
            msg = isCancelled ? "download cancel: " + f.getAbsolutePath() : "download success: " + f.getAbsolutePath();
            String infos = "totalTime=" + totalTime + " totalSize=" + fileSize + " Speed:" + (totalTime > 0 ? (1000 * bytesum) / totalTime : 0) + " bytes/s. for " + fileName;
            if (listener != null) {
                if (isCancelled) {
                    listener.onCancel();
                } else {
                    listener.onSuccess(f);
                }
            }
            if (!isCancelled) {
                return f;
            }
            // A cancelled download deletes its partial file and returns null.
            f.delete();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                // Timeouts from the 15-second connect or read limits report state code 300; any
                // other exception reports 100.
                listener.onError(e instanceof SocketTimeoutException ? 300 : 100, e.toString());
            }
            String msg = "Exception:" + e.toString();
            return null;
        } finally {
            // Streams are closed quietly here; out may already have been closed on the normal
            // path.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e5) {
                }
            }
            if (bin != null) {
                try {
                    bin.close();
                } catch (Exception e6) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e7) {
                }
            }
        }
    }

    public void downloadFileAsync(final String url, final String externalCachePath, final DownloadListener listener) {
        // Clears an earlier cancel before queuing the work, so a cancel issued before this call
        // does not stop the new download.
        cancelled = false;
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                MediaFileDownloader.this.downloadFile(url, externalCachePath, listener);
            }
        }, null, Process.THREAD_PRIORITY_BACKGROUND);
    }

    public void cancel() {
        // Takes effect at the next chunk read, after which the listener receives onCancel rather
        // than onError.
        cancelled = true;
    }
}
