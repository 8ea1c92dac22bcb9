package app.http;

/**
 * Download side of the web cache (SharedHolder.cache); DownloadAdapter is the one in use, and its
 * callers reach its tasks through a cast.
 */
public interface TaskCallback {
}
