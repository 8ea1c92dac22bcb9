/*
 * Downloads one URL with a plain GET and saves the body through DownloadAdapter.writeToFile. The
 * body goes first to a name ending in .temp and is renamed only after a complete write, so a
 * partial download never takes the final name. Whatever the outcome, the connection is closed and
 * the URL is removed from the adapter's task map.
 */
package app.download;

import app.log.Logger;
import app.thread2.RunnableTask;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a temporary file and renames it once it has been written completely.
 */
public class DownloadTask extends RunnableTask {

    public final String url;
    public final DownloadAdapter adapter;
    public final String directory;
    public final String fileName;

    public DownloadTask(DownloadAdapter adapter, String url, String directory, String fileName) {
        this.adapter = adapter;
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url)
                    .openConnection();
            // Both timeouts are in milliseconds, so a connect or read that stalls fails after 4
            // seconds and lands in the Exception branch, which logs it.
            httpURLConnection.setConnectTimeout(4000);
            httpURLConnection.setReadTimeout(4000);
            httpURLConnection.setUseCaches(false);
            //设置读取流
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("GET");
            int responseCode = httpURLConnection.getResponseCode();
            // Only status 200 saves anything; any other code, including other 2xx codes, ends the
            // run with no file and nothing logged.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpURLConnection.getInputStream();
                try {
                    File temp = new File(directory, fileName + ".temp");
                    if (adapter.writeToFile(temp, inputStream)) {
                        final File file = new File(directory, fileName);
                        temp.renameTo(file);
                    }
                } finally {
                    inputStream.close();
                }
            }
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
            Logger.logException("VIDEO.DefaultDownloadAdapter", e, "");
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            adapter.tasks.remove(url);
        }
    }
}
