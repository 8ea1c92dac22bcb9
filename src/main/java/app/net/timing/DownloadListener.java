/*
 * Callback that receives the absolute path of a successfully saved download.
 */
package app.net.timing;

public interface DownloadListener {
    void onDownloaded(String filePath);
}
