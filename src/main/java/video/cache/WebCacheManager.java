/*
 * Serves selected WebView requests from files in the app-private ytb_cache directory and downloads
 * misses in the background so later requests hit. A single lazily created instance reads an
 * enabled flag from the reporter's extras; when the flag is true it installs the shared
 * DownloadAdapter and queues CacheValidityTask, which may wipe the directory and then sets
 * cacheReady. The last clean time and a failure count are kept in preferences under fixed keys.
 * clearCache writes the current time and a zero count, recordFailure writes the count plus one,
 * and the validity task reads both.
 */
package video.cache;

import android.app.Application;
import android.content.Context;
import android.webkit.WebResourceResponse;

import app.http.TaskCallback;
import app.download.DownloadAdapter;
import app.download.DownloadTask;
import app.log.Logger;
import app.shared.SharedHolder;
import app.thread2.ExecutorHolder;
import app.util.SystemUtil;
import app.video.meta.BundleReporter;

import java.io.File;
import java.io.FileInputStream;

public class WebCacheManager {
    public String cacheDir;
    public static WebCacheManager instance;
    public boolean cacheReady = false; //True once the cache validity check has finished
    public boolean cacheEnabled = false; //True means web resources may be cached

    public WebCacheManager() {
        BundleReporter reporter = BundleReporter.BundleReporterHolder.instance;
        // When this is false, nothing is installed or scheduled, and interceptRequest answers only
        // the image stub URLs.
        cacheEnabled = reporter.extras.getBoolean("2B06C1F60190CED43BCBE2C0EE4784EA", false);
        if (cacheEnabled) {
            if (SharedHolder.cache == null) { // the downloader that fills the cache on a miss
                SharedHolder.cache = new DownloadAdapter();
            }
            // The check runs asynchronously, so cacheReady keeps its initial false until the check
            // finishes.
            CacheValidityTask cacheValidityTask = new CacheValidityTask(this);
            ExecutorHolder.executor.execute(cacheValidityTask);
        }
    }

    /**
     * Synchronized so that concurrent first callers create only one manager and queue only one
     * validity check.
     */
    public static synchronized WebCacheManager getInstance() {
        if (instance == null) {
            instance = new WebCacheManager();
        }
        return instance;
    }

    /**
     * Delete a directory on cache by a recursive method.
     */
    public final void deleteRecursively(File f) {
        if (f == null) return;
        File[] files = f.listFiles();
        if (files != null) {
            for (File file2 : files) {
                if (file2.isDirectory()) {
                    deleteRecursively(file2);
                }
                // Subdirectories are emptied before they are deleted, because File.delete fails on
                // a non-empty directory.
                file2.delete();
            }
        }
        f.delete();
    }

    /**
     * Sums file lengths in bytes, recursing into subdirectories. If listFiles returns null for a
     * missing or unreadable directory, the exception is swallowed and that directory counts as 0.
     */
    public final long sizeOf(File dir) {
        long result = 0;
        try {
            for (File file : dir.listFiles()) {
                result += (file.isDirectory()) ? sizeOf(file) : file.length();
            }
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * Clearing also stores the current time and a zero failure count, which restarts both the age
     * rule and the failure rule of the validity task.
     */
    public static void clearCache(WebCacheManager manager, File fileDir) {
        manager.deleteRecursively(fileDir);
        SystemUtil.getPrefsEditor().putLong("3F03CE30A8A90D700D80647BDA075149", System.currentTimeMillis())
                .putInt("4CDA2777C3D8854A0C30B8B5FF70C373", 0)
                .apply();
        Logger.info("VIDEO.YTWebCacheManager", "clear Cache!!!!");
    }

    /**
     * Once the stored count reaches five, the next validity check clears the cache; that check
     * runs when a manager is constructed.
     */
    public void recordFailure() {
        int failCount = SystemUtil.getVideoSdkPrefs().getInt("4CDA2777C3D8854A0C30B8B5FF70C373", 0);
        SystemUtil.getPrefsEditor().putInt("4CDA2777C3D8854A0C30B8B5FF70C373", ++failCount).apply();
    }

    public int getFailCount() {
        return SystemUtil.getVideoSdkPrefs().getInt("4CDA2777C3D8854A0C30B8B5FF70C373", 0);
    }

    public void resetFailCount() {
        SystemUtil.getPrefsEditor().putInt("4CDA2777C3D8854A0C30B8B5FF70C373", 0).apply();
    }

    /**
     * 查找本地缓存文件 返回
     */
    public WebResourceResponse interceptRequest(String url) {
        if (SystemUtil.isBlank(url)) return null;

        // These URLs get a PNG response whose data stream is null. This happens before the ready
        // and enabled flags are checked, so it applies even when caching is off.
        if (url.endsWith("default.jpg") || url.endsWith("favicon.ico") || url.endsWith(".png")) {
            Logger.verbose("VIDEO.YTWebCacheManager", "load video cover image from local: " + url);
            return new WebResourceResponse("image/png", null, null);
        }

        // Until the check finishes and caching is enabled, null lets every other request go to the
        // network.
        if (!cacheReady || !cacheEnabled) {
            return null;
        }


        // The file name comes from the whole URL string, so URLs that differ only in their query
        // string are stored separately.
        String cacheFileName = SystemUtil.md5HexOfString(url);
        // Kept as an absolute path string for downloadToCache; loadCachedResponse resolves the
        // directory again on each call.
        if (cacheDir == null) {
            cacheDir = SystemUtil.getApplication().getApplicationContext().getDir("ytb_cache", Context.MODE_PRIVATE).getAbsolutePath() + "/";
        }

        String cacheDirCpy = cacheDir;

        // Scripts and fonts are stored as the hash plus their extension, for example hash +
        // ".ttf", and served with utf-8. On a miss the download starts, and null lets the WebView
        // fetch this request itself.
        if (url.endsWith(".js") || url.endsWith(".ttf")) {
            StringBuilder fileName;
            if (url.endsWith(".ttf")) {
                fileName = new StringBuilder().append(cacheFileName).append(".ttf");
            } else {
                fileName = new StringBuilder().append(cacheFileName).append(".js");
            }

            WebResourceResponse webResourceResponse = loadCachedResponse(fileName.toString(), "text/html", true);
            if (webResourceResponse != null) {
                Logger.verbose("VIDEO.YTWebCacheManager", "hit cache... : " + url);
                return webResourceResponse;
            }
            downloadToCache(url, cacheDirCpy, fileName.toString());
            return null;
        }

        // Images use the bare hash as the file name and no charset, and the MIME type follows the
        // extension.
        if (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jpeg")) {
            String  mimeType = url.endsWith(".png")?"image/png":"image/jpeg";
            WebResourceResponse webResourceResponse = loadCachedResponse(cacheFileName, mimeType, false);
            if (webResourceResponse != null) {
                Logger.verbose("VIDEO.YTWebCacheManager", "hit cache... : " + url);
                return webResourceResponse;
            }

            downloadToCache(url, cacheDirCpy, cacheFileName);
            return null;
        }


        return null;


    }

    /**
     * Returns an open FileInputStream on the cached file as the response body. A blank name, a
     * missing file or any exception gives null, so the request falls back to the network.
     */
    public final WebResourceResponse loadCachedResponse(String path, String mime, boolean textFile) {
        if (SystemUtil.isBlank(path)) return null;

        try {
            Application ctx = SystemUtil.getApplication();
            File cacheDir = ctx.getApplicationContext().getDir("ytb_cache", Context.MODE_PRIVATE);
            File cacheFile = new File(cacheDir, path);
            if (cacheFile.exists() && cacheFile.isFile()) {
                return new WebResourceResponse(mime, (textFile ? "utf-8" : null), new FileInputStream(cacheFile));
            }
        } catch (Exception ignore) {
        }

        return null;
    }

    /**
     * Each URL is queued at most once: a URL already in the tasks map is skipped. The task
     * receives cacheDir and fileName, the same location loadCachedResponse looks in later. Nothing
     * is queued while SharedHolder.cache is null.
     */
    public final void downloadToCache(String url, String cacheDir, String fileName) {
        try {
            TaskCallback taskCallback = SharedHolder.cache;
            if (!(taskCallback != null && ((DownloadAdapter)taskCallback).tasks.containsKey(url))) {
                taskCallback = SharedHolder.cache;
                if ( taskCallback != null) {
                    DownloadAdapter downloader = (DownloadAdapter) taskCallback;
                    if (!downloader.tasks.containsKey(url)) {
                        DownloadTask task =  new DownloadTask(downloader, url, cacheDir, fileName);
                        // The task is added to the map before it executes, so another miss on the
                        // same URL finds it there.
                        downloader.tasks.put(url, task);
                        ExecutorHolder.executor.execute(task);
                    }
                }
            }

            Logger.warn("VIDEO.YTWebCacheManager", "no cache, start download: " + url);

        } catch (Exception e) {
            Logger.logException("VIDEO.YTWebCacheManager", e, "download");
        }
    }
}
