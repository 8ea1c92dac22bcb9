/*
 * Copies an input stream into a file and holds a concurrent map of running download tasks keyed by
 * URL. DownloadTask calls writeToFile to save a response and removes its own entry from the map
 * when it ends.
 */
package app.download;

import app.thread2.RunnableTask;
import app.util.SystemUtil;
import app.http.TaskCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Writes downloaded streams to files and keeps the running download tasks keyed by URL.
 */
public class DownloadAdapter implements TaskCallback {

    /**
     * Shared with DownloadTask, which removes its URL key in a finally block when run ends,
     * whatever the outcome.
     */
    public ConcurrentHashMap<String, RunnableTask> tasks = new ConcurrentHashMap<>();

    /**
     * Any existing file is deleted first, so the file never mixes old and new bytes. After an
     * IOException the partial file is deleted and false is returned. The input stream is never
     * closed here, so the caller owns it.
     */
    public final boolean writeToFile(File file, InputStream inputStream) throws Exception {
        boolean result = false;
        BufferedOutputStream outputStream = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[2048];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            if (outputStream != null) {
                SystemUtil.closeQuietly(outputStream);
            }
            if (file.exists()) {
                file.delete();
            }
            return result;
        }
        if (SystemUtil.closeQuietly(outputStream)) {
            result = true;
        }

        return result;
    }
}
