/*
 * Intercepts web-view GET requests, answers them from downloaded resource bundles or a preload
 * cache, and serves a small HTML/JSON debug console on two special hosts. interceptWebRequest
 * wraps the platform request, and interceptRequest first checks the PreloadCache. On a miss it
 * searches bundle lists through findAndPopulateTarget, then tries handleDebugRequest, which
 * dispatches commands to routeApiRequest and the page builders. Hits become R objects through
 * mPopulator. mBundleStore holds the bundle lists and a URL-to-bundle LRU that main-frame hits
 * fill. The constructor must run first: it installs the logger and monitor delegates, sets the
 * store paths and posts the first update tick on the main looper.
 */
package app.bundle.update;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.WebResourceRequest;

import app.bundle.cache.BundleCache;
import app.bundle.cache.PreloadCache;
import app.bundle.support.Callbacks;
import app.bundle.support.Formatter2;
import app.bundle.support.Marker;
import app.bundle.support.ResultCallback;
import app.util2.AppUtils;
import app.bundle.update.util.BoundedQueue;
import app.bundle.update.util.regex.Matcher2;
import app.bundle.update.util.regex.Pattern2;
import app.cache.config.DomainWhitelist;
import app.cache.url.BundleUpdater;
import app.cache.url.UrlKeyNormalizer;
import app.cache.url.MaxEntryConfig;
import app.cache.url.SuperCacheLogger;
import app.cache.url.SuperCacheMonitor;
import app.cache.url.SuperCacheResourceHandler;
import app.util.ApplicationContext;
import app.debug.DebugConfig;
import app.net.UrlUtils;
import com.uc.sdk.supercache.bundle.ApiInfo;
import com.uc.sdk.supercache.bundle.BundleInfo;
import com.uc.sdk.supercache.bundle.BundleMeta;
import com.uc.sdk.supercache.bundle.FileInfo;
import com.uc.sdk.supercache.bundle.PreloadRecord;
import com.uc.sdk.supercache.bundle.ResponseRecord;
import com.uc.sdk.supercache.interfaces.IMonitor;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * R is the response type produced by mPopulator and returned by the interception methods. The
 * constructor registers this object as the BundleUpdater's listener, which is why the class
 * implements Callbacks.Listener.
 */
public abstract class CacheDebugServer<R> implements Callbacks.Listener {
    private static final String TAG = "h.c.j.a.a";
    // named groups declared in dynamic urls, e.g. ?<name>
    public static final Pattern2 GROUP_NAME_PATTERN = Pattern2.compile("\\?\\<(\\w+)\\>");
    // parameter placeholders in api urls, e.g. ${name}
    public static final Pattern2 PARAM_PLACEHOLDER_PATTERN = Pattern2.compile("\\$\\{(\\w+)\\}");
    /**
     * Created lazily by getToggleManager and used only by the action/logger and action/monitor
     * commands to start or stop their channels.
     */
    public Codec toggleManager;
    /**
     * Shared by both page builders and created on first use with a fixed US-locale pattern, so
     * dates do not depend on the device locale.
     */
    public SimpleDateFormat mDateFormat;
    /**
     * Receives the list requested in onBundleDownloaded and hands it to the populator; a null list
     * is logged nowhere and ignored.
     */
    public SuperCacheManager.BundleInfoListCallback mBundleInfoCallback = new SuperCacheManager.BundleInfoListCallback() {
        @Override
        public void onBundleInfoList(List<BundleInfo> bundleInfoList) {
            if (bundleInfoList != null) {
                Logger.Holder.INSTANCE.info(TAG, "==onBundleInfoListReturn, mGetAndPopulate, size: " + bundleInfoList.size());
                ((BundleCache) mPopulator).populate(bundleInfoList);
            }
        }
    };
    /**
     * Always a BundleUpdater, as set in the constructor; every use casts it back to that type for
     * checkUpdate, download, stop and getBundles.
     */
    public final Callbacks mDownloader;
    /**
     * Turns a matched file or a ResponseRecord into R; the code casts it to BundleCache for
     * populate, loadResponse, buildResponse, removeBundle and removeAll, so it must be one at
     * runtime.
     */
    public final ResultCallback<R> mPopulator;
    /**
     * Cast to PreloadCache both for starting API preloads on a hit and for looking up preloaded
     * responses in interceptRequest.
     */
    public final Marker mPreloader;
    /**
     * Stays -1 until the first timer tick; it is also reset by action/update and feeds the
     * LastUpdate and NextUpdate rows of the debug page.
     */
    public long mLastUpdateTime = -1L;
    /**
     * Bound to the main looper, so every update tick, and with it onUpdateTick and checkUpdate,
     * runs on the UI thread.
     */
    public final Handler mHandler;
    /**
     * Each run stamps the time, calls the subclass hook, asks the updater for updates and then
     * reschedules itself. The constructor posts the first run immediately.
     */
    public Runnable mUpdateTimer = new Runnable() {
        @Override
        public void run() {
            Logger.Holder.INSTANCE.info(TAG, "==onTimerRun, mLastUpdateTime: " + mLastUpdateTime);
            // Stamped before checkUpdate so the NextUpdate countdown on the debug page measures
            // from the start of this tick.
            mLastUpdateTime = System.currentTimeMillis();

            onUpdateTick();

            ((BundleUpdater) mDownloader).checkUpdate();

            // Integer.MAX_VALUE is 2147483647 ms, about 24.8 days, so after the first tick the
            // next automatic run is that far away. action/update calls checkUpdate without
            // touching this schedule.
            mHandler.postDelayed(mUpdateTimer, Integer.MAX_VALUE);
        }
    };
    public final SuperCacheManager mBundleStore;

    /**
     * Order matters: the delegates are installed before the first log call so that it goes through
     * them. The store gets its paths and cache before the updater is created, and the timer is
     * posted last, once every field it reads is assigned.
     */
    public CacheDebugServer() {
        Logger.Holder.INSTANCE.delegate = new SuperCacheLogger();
        Monitor.Holder.INSTANCE.delegate = new SuperCacheMonitor();
        Logger.Holder.INSTANCE.info(TAG, "==SuperCache, initializing...");
        mHandler = new Handler(Looper.getMainLooper());
        mBundleStore = new SuperCacheManager();
        // ApplicationContext.context must already be set; if it is null, getFilesDir throws a
        // NullPointerException and construction fails.
        Context context = ApplicationContext.context;
        mBundleStore.setDataPath(context.getFilesDir().toString());
        mBundleStore.setDebugDataPath(getDebugDataPath());
        // The debug page's RefererCache row prints a fixed "/ 100", so changing this value leaves
        // that label out of step.
        mBundleStore.cacheSize = 100;
        // LruCache needs a positive size
        int maxCount = mBundleStore.cacheSize;
        // With cacheSize 100 the LRU holds 100 entries; a value of 0 or below would become
        // capacity 1, because LruCache rejects a non-positive maximum size.
        mBundleStore.bundleLruCache = new LruCache<>(maxCount <= 0 ? 1 : maxCount);
        mPopulator = new MaxEntryConfig<>();
        mDownloader = new BundleUpdater();
        ((BundleUpdater) mDownloader).listener = this;
        mPreloader = new UrlKeyNormalizer();
        // the first update tick: the config the updater subscribed to before it had its listener is asked again
        mHandler.post(mUpdateTimer);
    }

    /** Shared by the CMS bundle updates (BundleUpdateTask). */
    public final java.util.concurrent.Executor executor = app.thread2.ExecutorHolder.executor;

    /**
     * Hook run on the main thread at each timer tick, just before checkUpdate; the default does
     * nothing.
     */
    public void onUpdateTick() {
    }

    /** Makes sure the bundle data directory exists before a download writes to it. */
    public void prepareDownload() {
        // The mkdirs result is ignored, so an existing directory and a failed creation look the
        // same to callers.
        new java.io.File(mBundleStore.dataPath).mkdirs();
    }
    /**
     * Only reached from action/remove when no module is given; it starts an async BundleInfo list
     * request whose result goes to a BundleUpdateListener built with this server.
     */
    private void onBundleUpdate() {
        Logger.Holder.INSTANCE.info(TAG, "==onBundleUpdate");
        mBundleStore.getBundleInfoListAsync(new BundleUpdateListener(this, null));
    }
    public abstract boolean isEnabled();
    /**
     * Called both in the constructor and on each debug page build. Any Throwable from external
     * storage is logged and turned into an empty path instead of propagating.
     */
    public String getDebugDataPath() {
        String path;
        try {
            path = Environment.getExternalStorageDirectory().getPath();
        } catch (Throwable throwable) {
            Logger logger = Logger.Holder.INSTANCE;
            if (logger.isEnabled()) {
                logger.delegate.error("a", "==getDebugDataPath, failed.", throwable);
                logger.log("a", "==getDebugDataPath, failed.", throwable);
            }
            path = "";
        }
        return path;
    }
    /**
     * Builds the whole console page in one pass: a summary table, command buttons, four bundle
     * tables and the logger and monitor controls. Every button is a relative link that
     * handleDebugRequest later maps back to a command.
     */
    public String buildDebugPage() {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head>");
        sb.append("<title>SuperCache Debug</title>");
        sb.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">");
        sb.append("</head><body style=\"word-wrap: break-word;\">");

        // global info
        sb.append("<h1>SuperCache</h1>");
        sb.append("<table style=\"width:100%;border-collapse: collapse;text-align: left;\">");
        appendRow(sb, "Version", "0.4.0-preload-beta5");
        appendRow(sb, "Commit", "0c8f2be");
        appendRow(sb, "CommitTime", "Thu Dec 26 14:52:58 2019 +0800");
        if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        }
        appendRow(sb, "LastUpdate", mDateFormat.format(new Date(mLastUpdateTime)));
        // Seconds left until the next scheduled tick. For example, a tick at T viewed at T+1000 ms
        // gives (2147483647 - 1000) / 1000 = 2147482 sec. While mLastUpdateTime is still -1, the
        // elapsed time is the whole epoch offset, so the figure goes negative.
        appendRow(sb, "NextUpdate", ((Integer.MAX_VALUE - (System.currentTimeMillis() - mLastUpdateTime)) / 1000L) + " sec");
        appendRow(sb, "Path", ApplicationContext.context.getFilesDir().toString());
        appendRow(sb, "DebugPath", getDebugDataPath());
        // Shows how many URL-to-bundle entries findAndPopulateTarget has stored in the LRU on
        // main-frame hits.
        appendRow(sb, "RefererCache", mBundleStore.bundleLruCache.size() + " / 100");
        // Only shown when the preloader is a PreloadCache; a cache size of 0 or below prints
        // "disabled", otherwise it prints loaded entries over capacity, such as "3 / 20".
        if (mPreloader instanceof PreloadCache) {
            int preloadCacheSize = ((PreloadCache) mPreloader).getCacheType();
            String preloadInfo = preloadCacheSize <= 0 ? "disabled" : (((PreloadCache) mPreloader).loadedCache.size() + " / " + preloadCacheSize);
            appendRow(sb, "PreloaderCache", preloadInfo);

        }
        // Same layout as the preloader row, counting the populator's bundles against its
        // configured size.
        if (mPopulator instanceof BundleCache) {
            int populateCacheSize = ((BundleCache) mPopulator).getCacheType();
            String populateInfo = populateCacheSize <= 0 ? "disabled" : (((BundleCache) mPopulator).bundles.size() + " / " + populateCacheSize);
            appendRow(sb, "PopulatorCache", populateInfo);

        }
        sb.append("</table>");

        // buttons
        appendButton(sb, "Update", "/update");
        appendButton(sb, "Refresh", "/refresh");
        // "api/stats" is not an action, so it is routed directly and the browser shows the JSON
        // counters.
        appendButton(sb, "Stats", "/api/stats");
        // Without a module parameter this runs the no-module branch of action/remove.
        appendButton(sb, "REMOVE ALL", "/remove");

        // local bundles
        List<BundleInfo> bundles = mBundleStore.getBundleInfoList();
        sb.append("<h2>Local Bundles</h2>");
        appendBundleTable(sb, bundles, "local");

        // debug bundles
        List<BundleInfo> debugBundles = mBundleStore.getDebugBundleInfoList();
        sb.append("<h2>Debug Bundles</h2>");
        appendBundleTable(sb, debugBundles, "debug");

        // populator bundles
        List populatedBundles = ((BundleCache) mPopulator).getBundles();
        sb.append("<h2>Populated Bundles</h2>");
        appendBundleTable(sb, populatedBundles, "populated");

        // downloader bundles, the table is always empty
        ((BundleUpdater) mDownloader).getBundles();
        sb.append("<h2>Downloading Bundles</h2>");
        appendBundleTable(sb, null, "downloading");

        // logger / monitor
        sb.append("<br/>");
        // "/action/logger" lowercases to "action/logger", which is not in ACTION_COMMANDS, so it
        // is routed directly and answers with JSON rather than a redirect. The url parameter only
        // has to be non-empty to start buffering.
        appendButton(sb, "Start Logger", "/action/logger?url=about:blank");
        appendButton(sb, "Stop Logger", "/action/logger?stop=true");
        // Reading the logs drains them: api/logs/logger polls every buffered line, so a second
        // press shows only newer lines.
        appendButton(sb, "Show Logger", "/api/logs/logger");
        sb.append("<br/>");
        appendButton(sb, "Start Monitor", "/action/monitor?url=about:blank");
        appendButton(sb, "Stop Monitor", "/action/monitor?stop=true");
        appendButton(sb, "Show Monitor", "/api/logs/monitor");

        // end of page
        sb.append("<br/>");
        sb.append("</body></html>");
        return sb.toString();
    }
    /**
     * type picks the source: "local" and "debug" query the store, "populated" scans the populator
     * list, and any other type, including "downloading", leaves bundle null and yields the 404
     * heading. A BundleInfo gets a full table with per-file sections; a plain BundleMeta gets four
     * rows.
     */
    public String buildBundleInfoPage(String type, String module) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head>");
        sb.append("<title>Bundle Info</title>");
        sb.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">");
        sb.append("</head><body style=\"word-wrap: break-word;\">");
        // copyUrl copies the current page address to the clipboard through a temporary input
        // element and execCommand("copy"), then removes the element.
        sb.append("<script>function copyUrl(){var e=document.createElement(\"input\"),o=window.location.href;document.body.appendChild(e),e.value=o,e.select(),document.execCommand(\"copy\"),document.body.removeChild(e);return false;}</script>");

        BundleMeta bundle = null;
        // get bundle
        if ("local".equals(type)) {
            bundle = mBundleStore.getBundleInfo(module);
        } else if ("debug".equals(type)) {
            bundle = mBundleStore.getDebugBundleInfo(module);
        } else if ("populated".equals(type)) {
            List<BundleMeta> bundles = (List<BundleMeta>) ((BundleCache) mPopulator).getBundles();
            // The loop has no break, so if several populated bundles share the module name, the
            // last one in the list is shown.
            for (BundleMeta b : bundles) {
                if (b.module.equals(module)) {
                    bundle = b;
                }
            }
        } else if ("downloading".equals(type)) {
            ((BundleUpdater) mDownloader).getBundles();
        }
        // build bundle info table
        if (bundle instanceof BundleInfo) {
            BundleInfo bundleInfo = (BundleInfo) bundle;
            sb.append("<h2>");
            sb.append(escapeHtml(bundleInfo.module));
            sb.append(scriptLinkHtml(" \uD83D\uDCC4", "copyUrl"));
            sb.append("</h2>");

            // bundle info
            sb.append("<table style=\"width:100%;border-collapse: collapse;text-align: left;\">");
            appendRow(sb, "Version", escapeHtml(bundleInfo.version));
            appendRow(sb, "Url", escapeHtml(bundleInfo.downloadUrl));
            appendRow(sb, "Md5:", escapeHtml(bundleInfo.md5));
            appendRow(sb, "CacheType", String.valueOf(bundleInfo.cacheType));
            appendRow(sb, "Path", bundleInfo.path);
            appendRow(sb, "Valid", String.valueOf(bundleInfo.valid));
            if (mDateFormat == null) {
                mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            }
            appendRow(sb, "LastModified", mDateFormat.format(new Date(Long.valueOf(bundleInfo.lastModified).longValue())));
            appendRow(sb, "Domains", escapeHtml(bundleInfo.domains.toString()));
            appendRow(sb, "ResFlag", String.valueOf(bundleInfo.resFlag));
            appendRow(sb, "TotalHit", String.valueOf(bundleInfo.getStats("totalHit")));

            // resources
            Map<String, FileInfo> fileInfoMap = bundleInfo.resMap;
            // The summary table is closed in both branches because each resource gets its own
            // table after it; with a null resMap the page reports Item Count 0.
            if (fileInfoMap != null) {
                Collection<FileInfo> files = fileInfoMap.values();
                appendRow(sb, "Item Count", String.valueOf(files.size()));
                sb.append("</table>");
                for (FileInfo fileInfo : files) {
                    sb.append("<br/>");
                    sb.append("<h3>");
                    sb.append(escapeHtml(fileInfo.name));
                    sb.append("</h3>");
                    sb.append("<table style=\"width:100%;border-collapse: collapse;text-align: left;\">");
                    appendRow(sb, "matchType", String.valueOf(fileInfo.matchType));
                    appendRow(sb, "TotalHit", String.valueOf(fileInfo.getStats("totalHit")));
                    appendRow(sb, "TotalPreload", String.valueOf(fileInfo.getStats("totalPreload")));
                    appendRow(sb, "apiList", fileInfo.apiInfoList == null ? "n/a" : escapeHtml(fileInfo.apiInfoList.toString()));
                    // The URL serves as both text and link; anchorHtml escapes both and adds
                    // rel="noreferrer".
                    appendRow(sb, "url", anchorHtml(fileInfo.url, fileInfo.url));
                    sb.append("</table>");
                }
            } else {
                appendRow(sb, "Item Count", String.valueOf(0));
                sb.append("</table>");
            }

        } else if (bundle == null) {
            sb.append("<h2>404 Not Found</h2>");

        } else {
            sb.append("<h2>");
            sb.append(escapeHtml(bundle.module));
            sb.append(scriptLinkHtml(" \uD83D\uDCC4", "copyUrl"));
            sb.append("</h2>");

            // bundle info
            sb.append("<table style=\"width:100%;border-collapse: collapse;text-align: left;\">");
            appendRow(sb, "Version", escapeHtml(bundle.version));
            appendRow(sb, "Url", escapeHtml(bundle.downloadUrl));
            appendRow(sb, "Md5:", escapeHtml(bundle.md5));
            appendRow(sb, "CacheType", String.valueOf(bundle.cacheType));
            sb.append("</table>");
        }

        // end of page
        sb.append("</body></html>");
        return sb.toString();
    }
    /**
     * Both steps are asynchronous: the bundle is unpacked from unzipPath, and then a fresh
     * BundleInfo list is requested. mBundleInfoCallback then hands that list to the populator.
     */
    public void onBundleDownloaded(BundleMeta bundle, String unzipPath) {
        Logger.Holder.INSTANCE.info("a", "==onBundleDownloaded, bundle: " + bundle + " filePath: " + unzipPath);

        mBundleStore.unpackBundleAsync(bundle, unzipPath);

        // populate bundles, BundleMeta=>BundleInfo
        Logger.Holder.INSTANCE.info(TAG, "==populateBundles");
        mBundleStore.getBundleInfoListAsync(mBundleInfoCallback);
    }
    /**
     * A null or empty list prints "N/A" and returns without sorting. Rows differ by kind: local
     * BundleInfo gets link, version, validity and DELETE; other BundleInfo gets link, version and
     * validity; a plain BundleMeta gets link, version and CANCEL.
     */
    public final void appendBundleTable(StringBuilder sb, List<? extends BundleMeta> bundles, String type) {
        if (bundles == null || bundles.size() == 0) {
            sb.append("<h2>N/A</h2>");
            return;
        }
        // sort by alphabet
        Collections.sort(bundles, new Comparator<BundleMeta>() {
            @Override
            public int compare(BundleMeta o1, BundleMeta o2) {
                return o1.module.compareTo(o2.module);
            }
        });

        // is local bundle list?
        boolean isLocal = "local".equals(type);

        sb.append("<table style=\"width:100%;border-collapse: collapse;text-align: left;\">");
        for (BundleMeta bundle : bundles) {
            if (bundle instanceof BundleInfo) {
                BundleInfo bundleInfo = (BundleInfo) bundle;
                // DELETE button
                if (isLocal) {
                    // For module "shop" version "1.2" in the local table, the link is
                    // /page/bundle/local?module=shop and the delete button targets
                    // /remove?module=shop&version=1.2.
                    String htmlLink = anchorHtml(bundle.module,
                            new StringBuilder()
                                    .append("/page/bundle/")
                                    .append(type)
                                    .append("?module=")
                                    .append(bundle.module)
                                    .toString());
                    String htmlDelete = buttonHtml("DELETE",
                            new StringBuilder()
                                    .append("/remove?module=")
                                    .append(bundle.module)
                                    .append("&version=")
                                    .append(bundle.version)
                                    .toString());

                    // The validity cell is inserted as markup, so an invalid bundle is highlighted
                    // with a mark element.
                    appendRow(sb, htmlLink, escapeHtml(bundle.version), bundleInfo.valid ? "valid" : "<mark>invalid</mark>", htmlDelete);
                } else {
                    String htmlLink = anchorHtml(bundle.module,
                            new StringBuilder()
                                    .append("/page/bundle/")
                                    .append(type)
                                    .append("?module=")
                                    .append(bundle.module)
                                    .toString());
                    String htmlValid = bundleInfo.valid ? "valid" : "<mark>invalid</mark>";

                    appendRow(sb, htmlLink, escapeHtml(bundle.version), htmlValid);
                }
            } else {
                String htmlLink = anchorHtml(bundle.module,
                        new StringBuilder()
                                .append("/page/bundle/")
                                .append(type)
                                .append("?module=")
                                .append(bundle.module)
                                .toString());

                // CANCEL button
                String htmlCancel = buttonHtml("CANCEL",
                        new StringBuilder()
                                .append("/download?url=stop&module=")
                                .append(bundle.module)
                                .append("&stop=true")
                                .toString());

                appendRow(sb, htmlLink, escapeHtml(bundle.version), htmlCancel);
            }
        }
        sb.append("</table>");
    }
    /**
     * Dispatches one lowercased command. Most cases return their response directly, while
     * action/update and action/download break out so their message is logged before ret is
     * returned. Any unknown command, including the empty string, renders the main console page.
     */
    public ResponseRecord routeApiRequest(Uri uri, String command) {
        String message;
        ResponseRecord ret;
        String value;
        com.alibaba.fastjson.JSONObject json;
        switch (command) {
            case "api/version": {
                json = new com.alibaba.fastjson.JSONObject();
                json.put("version", "0.4.0-preload-beta5");
                json.put("commit", "0c8f2be");
                json.put("commitTime", "Thu Dec 26 14:52:58 2019 +0800");
                json.put("enabled", true);
                json.put("debuggable", true);
                value = json.toJSONString();
                return buildResponse("application/json", "UTF-8", value.getBytes());
            }
            case "api/stats": {
                json = new com.alibaba.fastjson.JSONObject();
                com.alibaba.fastjson.JSONObject statsSDK = new com.alibaba.fastjson.JSONObject();
                json.put("sdk", statsSDK);
                // Each status is keyed by its enum name in the monitor counts; a status never
                // counted reports 0 instead of being left out.
                for (IMonitor.SDKStatus s : IMonitor.SDKStatus.values()) {
                    Integer count = Monitor.Holder.INSTANCE.counts.get(s.name());
                    statsSDK.put(s.name(), Integer.valueOf(count == null ? 0 : count.intValue()));
                }
                com.alibaba.fastjson.JSONObject statsBundle = new com.alibaba.fastjson.JSONObject();
                json.put("bundle", statsBundle);
                for (IMonitor.BundleStatus s : IMonitor.BundleStatus.values()) {
                    Integer count = Monitor.Holder.INSTANCE.counts.get(s.name());
                    statsBundle.put(s.name(), Integer.valueOf(count == null ? 0 : count.intValue()));
                }
                value = json.toJSONString();
                return buildResponse("application/json", "UTF-8", value.getBytes());
            }
            case "api/logs/logger": {
                // Polls as many lines as the buffer held at the start. The buffer is re-read on
                // each pass, so if it is emptied or set to null meanwhile, the remaining slots
                // become empty strings; three buffered lines give a three-element array and an
                // empty buffer.
                Queue<String> buffer = Logger.Holder.INSTANCE.buffer;
                int bufferSize = buffer != null ? buffer.size() : 0;
                com.alibaba.fastjson.JSONArray ja = new com.alibaba.fastjson.JSONArray();
                for (int ii = 0; ii < bufferSize; ii++) {
                    Logger logger = Logger.Holder.INSTANCE;
                    Queue<String> current = logger.buffer;
                    value = current != null && current.size() > 0 ? logger.buffer.poll() : "";
                    ja.add(value);
                }
                value = ja.toJSONString();
                return buildResponse("application/json", "UTF-8", value.getBytes());
            }
            case "api/logs/monitor": {
                Queue<String> buffer = Monitor.Holder.INSTANCE.buffer;
                int bufferSize = buffer != null ? buffer.size() : 0;
                com.alibaba.fastjson.JSONArray ja = new com.alibaba.fastjson.JSONArray();
                for (int ii = 0; ii < bufferSize; ii++) {
                    Monitor monitor = Monitor.Holder.INSTANCE;
                    Queue<String> current = monitor.buffer;
                    value = current != null && current.size() > 0 ? monitor.buffer.poll() : "";
                    ja.add(value);
                }
                value = ja.toJSONString();
                return buildResponse("application/json", "UTF-8", value.getBytes());
            }
            case "action/update": {
                // trigger re-get the bundle info
                mLastUpdateTime = System.currentTimeMillis();
                ((BundleUpdater) mDownloader).checkUpdate();

                json = new com.alibaba.fastjson.JSONObject();
                json.put("success", true);
                value = json.toJSONString();
                ret = buildResponse("application/json", "UTF-8", value.getBytes());
                message = "get update from server";
                break;
            }
            case "action/logger": {
                // stop=true takes precedence over url. A start without a url does nothing, yet
                // still answers success.
                String url = Uri.decode(uri.getQueryParameter("url"));
                boolean isStop = uri.getBooleanQueryParameter("stop", false);
                if (isStop) {
                    Logger logger2 = Logger.Holder.INSTANCE;
                    Queue<String> buffer = logger2.buffer;
                    if (buffer != null) {
                        buffer.clear();
                        // Setting the buffer to null after clearing means api/logs/logger returns
                        // an empty array until the logger is started again.
                        logger2.buffer = null;
                    }
                    getToggleManager().stop(Codec.Channel.LOGGER);
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        Logger logger2 = Logger.Holder.INSTANCE;
                        if (logger2.buffer == null) {
                            // Created only when absent, so restarting keeps lines already
                            // buffered; the queue is bounded at 100 lines.
                            logger2.buffer = new BoundedQueue<>(100);
                        }
                        getToggleManager().start(this, Codec.Channel.LOGGER, url);
                    }
                }
                json = new com.alibaba.fastjson.JSONObject();
                json.put("success", true);
                value = json.toJSONString();
                return buildResponse("application/json", "UTF-8", value.getBytes());
            }
            // Mirrors action/logger for the monitor channel, with the same stop precedence, buffer
            // lifecycle and 100-line bound.
            case "action/monitor": {
                String url = Uri.decode(uri.getQueryParameter("url"));
                boolean isStop = uri.getBooleanQueryParameter("stop", false);
                if (isStop) {
                    Monitor m = Monitor.Holder.INSTANCE;
                    Queue<String> buffer = m.buffer;
                    if (buffer != null) {
                        buffer.clear();
                        m.buffer = null;
                    }
                    getToggleManager().stop(Codec.Channel.MONITOR);
                } else {
                    if (!TextUtils.isEmpty(url)) {
                        Monitor m = Monitor.Holder.INSTANCE;
                        if (m.buffer == null) {
                            m.buffer = new BoundedQueue<>(100);
                        }
                        getToggleManager().start(this, Codec.Channel.MONITOR, url);
                    }
                }
                json = new com.alibaba.fastjson.JSONObject();
                json.put("success", true);
                value = json.toJSONString();
                return buildResponse("application/json", "UTF-8", value.getBytes());
            }
            case "action/download": {
                String url = Uri.decode(uri.getQueryParameter("url"));
                // Without a url, the null result makes handleDebugRequest return null and the
                // request is not intercepted.
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                boolean isDebug = uri.getBooleanQueryParameter("debug", false);
                String type = uri.getQueryParameter("cacheType");
                int cacheType = 0;
                if (!TextUtils.isEmpty(type)) {
                    try {
                        // A non-numeric cacheType such as "abc" falls back to 0, the same as when
                        // the parameter is absent.
                        cacheType = Integer.valueOf(type).intValue();
                    } catch (NumberFormatException numberFormatException) {
                        cacheType = 0;
                    }
                }
                String module = uri.getQueryParameter("module");
                if (TextUtils.isEmpty(module)) {
                    // The fallback name is derived from the URL's hash, so the same URL always
                    // maps to the same debug module, for example "Debug-" followed by a negative
                    // number for a negative hash.
                    module = new StringBuilder()
                            .append("Debug-")
                            .append(url.hashCode())
                            .toString();
                } else {
                    // keep path separators out of the module name
                    module = module.replace('/', '-');
                    // For example "a/b\c" becomes "a-b-c".
                    module = module.replace('\\', '-');
                    module = module.replace('\0', '-');
                }
                String version = uri.getQueryParameter("version");
                if (TextUtils.isEmpty(version)) {
                    version = "0.0.1";
                }
                BundleMeta bundle = new BundleMeta();
                bundle.module = module;
                bundle.version = version;
                bundle.downloadUrl = url;
                bundle.cacheType = cacheType;
                String downloadPath;
                // debug=true only changes the unpack directory; the zip path below comes from
                // getZipPath with the module alone.
                if (isDebug) {
                    downloadPath = mBundleStore.debugDataPath;
                } else {
                    downloadPath = mBundleStore.dataPath;
                }

                boolean isStop = uri.getBooleanQueryParameter("stop", false);
                if (isStop) {
                    ((BundleUpdater) mDownloader).stopDownload(bundle);
                } else {
                    ((BundleUpdater) mDownloader).downloadBundle(bundle, downloadPath, mBundleStore.getZipPath(bundle.module));
                }

                json = new com.alibaba.fastjson.JSONObject();
                json.put("module", module);
                json.put("version", version);
                json.put("downloadUrl", url);
                json.put("cacheType", Integer.valueOf(cacheType));
                json.put("downloadPath", downloadPath);
                json.put("success", true);
                value = json.toJSONString();
                ret = buildResponse("application/json", "UTF-8", value.getBytes());
                message = "downloading: " + bundle;
                break;
            }
            // Empties every in-memory list, marks both lists as not loaded and evicts the
            // URL-to-bundle LRU; bundles on disk are not touched by this command.
            case "action/refresh": {
                // clear populator cache
                ((BundleCache) mPopulator).removeAll();
                // clear bundle store cache
                mBundleStore.bundleInfosLoaded = false;
                mBundleStore.bundleInfos.clear();
                mBundleStore.debugBundleInfosLoaded = false;
                mBundleStore.debugBundleInfos.clear();
                mBundleStore.domainBundleInfos.clear();
                mBundleStore.debugDomainBundleInfos.clear();
                mBundleStore.bundleLruCache.evictAll();

                json = new com.alibaba.fastjson.JSONObject();
                json.put("success", true);
                value = json.toJSONString();
                ret = buildResponse("application/json", "UTF-8", value.getBytes());
                message = "status reset";
                break;
            }
            case "action/remove": {
                json = new com.alibaba.fastjson.JSONObject();
                String module = uri.getQueryParameter("module");
                // The no-module branch reports success with module "*" as soon as onBundleUpdate
                // has queued its async request.
                if (TextUtils.isEmpty(module)) {
                    // remove all local bundles
                    onBundleUpdate();
                    json.put("module", "*");
                    json.put("success", true);
                    Logger.Holder.INSTANCE.info(TAG, "all local bundles removed");
                } else {
                    String version = uri.getQueryParameter("version");
                    boolean success;
                    if (TextUtils.isEmpty(version)) {
                        // An empty version is passed as null to removeBundle; the populator's copy
                        // is dropped whatever the store's result.
                        success = mBundleStore.removeBundle(module, null, true, true);
                    } else {
                        success = mBundleStore.removeBundle(module, version, true, true);
                    }
                    ((BundleCache) mPopulator).removeBundle(module);

                    json.put("module", module);
                    json.put("version", version);
                    json.put("success", success);

                    Logger.Holder.INSTANCE.info(TAG, "bundle removed: " + module + " version: " + version);
                } // remove single bundle end
                return buildResponse("application/json", "UTF-8", json
                                                                         .toJSONString()
                                                                         .getBytes());
            }
            // Without a module nothing is changed and an empty JSON object is returned.
            case "action/disable": {
                json = new com.alibaba.fastjson.JSONObject();
                String module = uri.getQueryParameter("module");
                if (!TextUtils.isEmpty(module)) {
                    String version = uri.getQueryParameter("version");
                    boolean success;
                    if (TextUtils.isEmpty(version)) {
                        success = mBundleStore.disableBundle(module, null, true);
                    } else {
                        success = mBundleStore.disableBundle(module, version, true);
                    }

                    ((BundleCache) mPopulator).removeBundle(module);
                    json.put("module", module);
                    json.put("version", version);
                    json.put("success", success);

                    Logger.Holder.INSTANCE.info(TAG, "bundle disabled: " + module + " version: " + version);
                } // disable end
                return buildResponse("application/json", "UTF-8", json
                                                                         .toJSONString()
                                                                         .getBytes());
            }
            case "api/bundles/local": {
                List<BundleInfo> bundles = mBundleStore.getBundleInfoList();
                value = com.alibaba.fastjson.JSON.toJSONString(bundles);
                return buildResponse("application/json", "UTF-8", value.getBytes());
            }
            case "api/bundles/debug": {
                List<BundleInfo> bundles = mBundleStore.getDebugBundleInfoList();
                value = com.alibaba.fastjson.JSON.toJSONString(bundles);
                return buildResponse("application/json", "UTF-8", value.getBytes());
            }
            case "api/bundles/populated": {
                value = com.alibaba.fastjson.JSON.toJSONString(((BundleCache) mPopulator).getBundles());
                return buildResponse("application/json", "UTF-8", value.getBytes());
            }
            // The updater's list is not used; the response body is always the JSON literal null.
            case "api/bundles/downloading": {
                ((BundleUpdater) mDownloader).getBundles();
                value = com.alibaba.fastjson.JSON.toJSONString(null);
                return buildResponse("application/json", "UTF-8", value.getBytes());
            }
            // Each page/bundle route shows the detail page for a non-empty module and otherwise
            // falls back to the main console page.
            case "page/bundle/local": {
                String module = uri.getQueryParameter("module");
                if (!TextUtils.isEmpty(module)) {
                    return buildResponse("text/html", "UTF-8", buildBundleInfoPage("local", module).getBytes());
                } else {
                    return buildResponse("text/html", "UTF-8", buildDebugPage().getBytes());
                }
            }
            case "page/bundle/debug": {
                String module = uri.getQueryParameter("module");
                if (!TextUtils.isEmpty(module)) {
                    return buildResponse("text/html", "UTF-8", buildBundleInfoPage("debug", module).getBytes());
                } else {
                    return buildResponse("text/html", "UTF-8", buildDebugPage().getBytes());
                }
            }
            case "page/bundle/populated": {
                String module = uri.getQueryParameter("module");
                if (!TextUtils.isEmpty(module)) {
                    return buildResponse("text/html", "UTF-8", buildBundleInfoPage("populated", module).getBytes());
                } else {
                    return buildResponse("text/html", "UTF-8", buildDebugPage().getBytes());
                }
            }
            case "page/bundle/downloading": {
                String module = uri.getQueryParameter("module");
                if (!TextUtils.isEmpty(module)) {
                    return buildResponse("text/html", "UTF-8", buildBundleInfoPage("downloading", module).getBytes());
                } else {
                    return buildResponse("text/html", "UTF-8", buildDebugPage().getBytes());
                }
            }
            // Also reached by the empty command that handleDebugRequest substitutes for blocked or
            // missing paths.
            default: {
                return buildResponse("text/html", "UTF-8", buildDebugPage().getBytes());
            }
        }
        // Only the cases that break reach here; every other case has already returned.
        Logger.Holder.INSTANCE.info(TAG, message);

        return ret;
    }
    // Commands that change bundles or logging; handleDebugRequest routes each to "action/" + command.
    private static final Set<String> ACTION_COMMANDS = new HashSet<>(Arrays.asList(
            "download", "refresh", "remove", "disable", "update", "logger", "monitor"));
    /**
     * Handles only the two console hosts, compared case-insensitively. The path becomes the
     * command: "/Action/Update" gives "action/update", which is not in ACTION_COMMANDS and so is
     * routed directly, returning JSON with no redirect. Every Throwable is logged, reported and
     * turned into null.
     */
    public ResponseRecord handleDebugRequest(Uri url, String referer, boolean isForMainFrame) {
        try {
            String host = url.getHost();
            if (TextUtils.isEmpty(host)) {
                return null;
            }
            // check host
            String lowerHost = host.toLowerCase();
            boolean isDebugHost = "supercache.debug".equals(lowerHost);
            boolean isApiHost = "supercache.api".equals(lowerHost);
            if (!isDebugHost && !isApiHost) {
                return null;
            }
            // get command from path
            String command;
            String path = url.getPath();
            if (!TextUtils.isEmpty(path)) {
                // replaceFirst takes a regex, but "/" has no special meaning in one, so only the
                // leading slash is removed.
                command = path.toLowerCase().replaceFirst("/", "");
            } else {
                command = "";
            }
            // sub-requests and actions from untrusted referers only get the debug page
            if (!DebugConfig.INSTANCE.isDebugEnabled()) {
                String refererHost = UrlUtils.getHost(referer);
                boolean isTrustedReferer = DomainWhitelist.getInstance().contains(refererHost)
                        || host.equalsIgnoreCase(refererHost);
                if (!isTrustedReferer && (!isForMainFrame || ACTION_COMMANDS.contains(command) || command.startsWith("action/"))) {
                    command = "";
                }
            }

            // get host to redirect
            String redirectHost = new StringBuilder()
                                          .append(url.getScheme())
                                          .append("://")
                                          .append(url.getAuthority())
                                          .toString();
            String html = "<html><head><meta http-equiv=\"refresh\" content=\"0; url="
                                  + redirectHost + "\">"
                                  + "</head></html>";

            // route to command
            ResponseRecord ret;
            if ("favicon.ico".equals(command)) {
                // An empty but non-null body, so the check below still returns a response and the
                // favicon request never falls through to the network.
                ret = buildResponse("image/png", "UTF-8", new byte[] {});
            } else if (ACTION_COMMANDS.contains(command)) {
                ret = routeApiRequest(url, "action/" + command);
                // The action has already run; only its JSON is swapped for the redirect, so a
                // sub-frame caller still sees the JSON result.
                if (isForMainFrame) {
                    // redirect
                    ret = buildResponse("text/html", "UTF-8", html.getBytes());
                }
            } else {
                ret = routeApiRequest(url, command);
            }
            // buildResponse never sets inputStream, so it is filled here from data; a null result
            // from routeApiRequest means no interception.
            if (ret != null && ret.data != null) {
                ret.inputStream = new ByteArrayInputStream(ret.data);
                return ret;
            }
            return null;
        } catch (Throwable e) {
            Logger logger = Logger.Holder.INSTANCE;
            if (logger.isEnabled()) {
                logger.delegate.error("a", "error while processing debug command", e);
                logger.log("a", "error while processing debug command", e);
            }
            reportException(IMonitor.SDKStatus.DEBUG_COMMAND_FAILED_WITH_EXCEPTION, e);
            return null;
        }
    }
    /**
     * getMessage may be null; the Bundle then carries a null "msg" string.
     */
    protected void reportException(IMonitor.SDKStatus status, Throwable throwable) {
        Bundle data = new Bundle();
        data.putString("msg", throwable.getMessage());
        Monitor.Holder.INSTANCE.report(status, data);
    }
    protected void reportException(BundleInfo bundle, IMonitor.BundleStatus status, Throwable throwable) {
        Bundle data = new Bundle();
        data.putString("msg", throwable.getMessage());
        Monitor.Holder.INSTANCE.report(bundle, status, data);
    }
    public Codec getToggleManager() {
        if (toggleManager == null) {
            toggleManager = new Codec();
        }
        return toggleManager;
    }
    /**
     * Searches each bundle in order and stops at the first file hit. Per bundle, the lookup tries
     * the exact processedUrl, then the scheme-less form, the query-less forms and finally regex
     * entries, each step only when the matching resFlag bit is set. The last argument receives
     * interceptRequest's isWebRequest, so only those callers get a built response; other hits just
     * update counts and trigger preloads.
     */
    public R findAndPopulateTarget(List<BundleInfo> bundleList, String url, String processedUrl,
                                   String ignoreQueryUrl, String referer, boolean isForMainFrame) {
        Logger.Holder.INSTANCE.info(TAG, "==findAndPopulateTarget");
        if (bundleList == null) {
            return null;
        }
        Map<String, Object> apiParams = new HashMap<String, Object>();
        // try to find match file in local bundles
        for (BundleInfo bundle : bundleList) {
            if (bundle == null || bundle.resMap == null) {
                continue;
            }
            // Cleared for each bundle so group values captured for an earlier bundle cannot fill
            // placeholders for a later one.
            apiParams.clear();
            // find target
            Logger.Holder.INSTANCE.info(TAG, "try to find target by processedUrl...");
            FileInfo fi = bundle.resMap.get(processedUrl);
            // flag status
            boolean isUrlNoQuery = (bundle.resFlag & 1) != 0;
            boolean isUrlNoSchema = (bundle.resFlag & 4) != 0;
            boolean isUrlWithDynamic = (bundle.resFlag & 2) != 0;

            String value = processedUrl;
            if (fi == null && isUrlNoSchema) {
                Logger.Holder.INSTANCE.info(TAG, "try to find target by processedUrl without scheme...");
                if (!TextUtils.isEmpty(processedUrl)) {
                    // Keeps the text after position schemeIndex; a negative index leaves the URL
                    // whole, so the lookup repeats with the full URL.
                    int schemeIndex = AppUtils.findSchemeEnd(processedUrl);
                    if (schemeIndex >= 0) {
                        value = processedUrl.substring(schemeIndex + 1);
                    }
                }
                fi = bundle.resMap.get(value);
            }
            // is ignoreQuery url file?
            boolean isIgnoreQueryUrlFile = false;
            if (fi == null && isUrlNoQuery) {
                Logger.Holder.INSTANCE.info(TAG, "try to find target by ignoreQueryUrl...");
                fi = bundle.resMap.get(ignoreQueryUrl);
                // value is switched even when this lookup misses; value is the key later passed to
                // loadResponse, so it records which URL form matched.
                value = ignoreQueryUrl;
                isIgnoreQueryUrlFile = true;
            }
            if (fi == null && isUrlNoQuery && isUrlNoSchema) {
                Logger.Holder.INSTANCE.info(TAG, "try to find target by ignoreQueryUrl without scheme...");
                value = ignoreQueryUrl;
                if (!TextUtils.isEmpty(ignoreQueryUrl)) {
                    int schemeIndex = AppUtils.findSchemeEnd(ignoreQueryUrl);
                    if (schemeIndex >= 0) {
                        value = ignoreQueryUrl.substring(schemeIndex + 1);
                    }
                }
                fi = bundle.resMap.get(value);
                isIgnoreQueryUrlFile = true;
            }
            // because of ignoreQueryUrl, we need to check matchType of FileInfo
            if (isIgnoreQueryUrlFile) {
                // A file found through a query-less key only counts when its matchType is 1;
                // otherwise it is discarded here and the dynamic step may still run.
                if (fi == null || fi.matchType != 1) {
                    fi = null;
                }
            }
            // is dynamic url file?
            if (fi == null && isUrlWithDynamic) {
                Logger.Holder.INSTANCE.info(TAG, "try to find target by dynamic url...");
                FileInfo candidate = null;
                try {
                    Matcher2 urlMatcher = null;
                    // The first regex entry in resMap iteration order that fully matches
                    // processedUrl wins. Patterns are compiled once and cached on the FileInfo; a
                    // compile failure ends the scan and jumps to the catch with no candidate.
                    for (FileInfo tmp : bundle.resMap.values()) {
                        if (tmp.matchType == 2) {
                            Logger.Holder.INSTANCE.info(TAG, "trying candidate: " + tmp.url);
                            if (tmp.urlPattern == null) {
                                tmp.urlPattern = Pattern2.compile(tmp.url);
                            }
                            urlMatcher = tmp.urlPattern.matcher(processedUrl);
                            if (urlMatcher.matcher.matches()) {
                                Logger.Holder.INSTANCE.debug(TAG, "we've found it! fileInfo: " + tmp);
                                candidate = tmp;
                                break;
                            } else {
                                Logger.Holder.INSTANCE.info(TAG, "not matched, continue...");
                            }

                        }
                    } // process dynamic url end
                    if (candidate != null) {
                        // parse keys and values
                        Matcher2 groupMatcher = GROUP_NAME_PATTERN.matcher(candidate.url);
                        Logger.Holder.INSTANCE.info(TAG, "try to extract group names...");
                        while (groupMatcher.matcher.find()) {
                            // GROUP_NAME_PATTERN has one group, so this is 1 and each find yields
                            // one name; for example, a candidate url containing "(?<id>\d+)"
                            // yields "id".
                            int groupCount = groupMatcher.groupCount();
                            Logger.Holder.INSTANCE.info(TAG, "group count: " + groupCount);
                            if (groupCount > 0) {
                                for (int ii = 1; ii <= groupCount; ii++) {
                                    String groupName = groupMatcher.group(ii);
                                    Logger.Holder.INSTANCE.info(TAG, "group name: " + groupName);
                                    if (!TextUtils.isEmpty(groupName)) {
                                        // get group value of the matched url by group name
                                        int nameIndex = urlMatcher.pattern.indexOf(groupName);
                                        int groupIndex = -1;
                                        if (nameIndex > -1) {
                                            groupIndex = nameIndex + 1;
                                        }
                                        if (groupIndex < 0) {
                                            throw new IndexOutOfBoundsException("No group \"" + groupName + "\"");
                                        }
                                        String groupValue = urlMatcher.group(groupIndex);
                                        Logger.Holder.INSTANCE.info(TAG, "group value: " + groupValue);
                                        if (!TextUtils.isEmpty(groupName)) {
                                            apiParams.put(groupName, groupValue);
                                        }
                                    }
                                }
                            }
                        }
                        fi = candidate;
                    }
                } catch (Throwable e) {
                    // An exception after a candidate matched still keeps that candidate as the
                    // hit, with whatever parameters were collected before the failure.
                    fi = candidate;
                    Logger logger = Logger.Holder.INSTANCE;
                    if (logger.isEnabled()) {
                        logger.delegate.error(TAG, "error while handling dynamic url", e);
                        logger.log(TAG, "error while handling dynamic url", e);
                    }
                    reportException(bundle, IMonitor.BundleStatus.DYNAMIC_URL_FAILED_WITH_EXCEPTION, e);
                }
            }
            if (fi != null) {
                Logger.Holder.INSTANCE.info(TAG, "found, FileInfo: " + fi);

                // An empty referer marks a top-level hit. It records the bundle in the LRU under
                // both the raw and the processed URL, counts a hit on both bundle and file, saves,
                // and reports a main-frame hit; hits that carry a referer only count on the file.
                if (TextUtils.isEmpty(referer)) {
                    // remember the bundle for these urls
                    mBundleStore.bundleLruCache.put(url, bundle);
                    mBundleStore.bundleLruCache.put(processedUrl, bundle);

                    // update hit count
                    bundle.increase("totalHit");
                    fi.increase("totalHit");
                    mBundleStore.saveBundleInfos();

                    // report hit
                    Bundle data = new Bundle();
                    data.putString("url", processedUrl);
                    data.putString("file", fi.name);
                    Monitor.Holder.INSTANCE.report(bundle, IMonitor.BundleStatus.HIT_REQUEST_MAINFRAME, data);
                } else {
                    // update hit count
                    fi.increase("totalHit");
                    mBundleStore.saveBundleInfos();
                }
                // preload apis if needed
                String scheme = AppUtils.getScheme(processedUrl);
                if (fi.apiInfoList != null && fi.apiInfoList.size() > 0) {
                    try {
                        Uri uri = Uri.parse(processedUrl);
                        // Query parameters are added after the dynamic groups, so a query value
                        // overwrites a group value with the same name.
                        for (String p : uri.getQueryParameterNames()) {
                            apiParams.put(p, uri.getQueryParameter(p));
                        }
                        for (ApiInfo info : fi.apiInfoList) {
                            // Each ${name} is replaced by its value from apiParams, and an unknown
                            // name becomes an empty string. For example, with id=7 from the query,
                            // ".../item?id=${id}" becomes ".../item?id=7".
                            Matcher2 placeholderMatcher = PARAM_PLACEHOLDER_PATTERN.matcher(info.url);
                            StringBuffer replacedUrl = new StringBuffer();
                            while (placeholderMatcher.matcher.find()) {
                                if (placeholderMatcher.groupCount() > 0) {
                                    String pName = placeholderMatcher.group(1);
                                    if (!TextUtils.isEmpty(pName)) {
                                        String pValue = (String) apiParams.get(pName);
                                        if (pValue == null) {
                                            pValue = "";
                                        }
                                        placeholderMatcher.matcher.appendReplacement(replacedUrl,
                                                placeholderMatcher.pattern.replaceProperties(pValue));
                                    }
                                }
                            }
                            placeholderMatcher.matcher.appendTail(replacedUrl);
                            String api = replacedUrl.toString();
                            if (TextUtils.isEmpty(AppUtils.getScheme(api))) {
                                api = scheme + ":" + api;
                            }
                            Logger.Holder.INSTANCE.info(TAG, "final api: " + api);
                            PreloadRecord record = new PreloadRecord();
                            record.apiInfo = new ApiInfo(info);
                            record.url = api;
                            record.referer = processedUrl;
                            record.timeout = info.apiTimeout;
                            // Start time from the uptime clock, which does not jump when the wall
                            // clock changes, for the preload's timeout.
                            record.start = SystemClock.uptimeMillis();

                            ((PreloadCache) mPreloader).preload(record);

                            fi.increase("totalPreload");
                        }
                        // Saved once after all APIs are queued; a failure part-way skips this save
                        // and is reported against the bundle.
                        mBundleStore.saveBundleInfos();
                    } catch (Throwable e) {
                        Logger logger = Logger.Holder.INSTANCE;
                        if (logger.isEnabled()) {
                            logger.delegate.error(TAG, "error while handling api requests", e);
                            logger.log(TAG, "error while handling api requests", e);
                        }
                        reportException(bundle, IMonitor.BundleStatus.PRELOAD_FAILED_WITH_EXCEPTION, e);
                    }
                } // preload apis end

                // build response if needed
                if (isForMainFrame) {
                    // Returns on the first hit, so later bundles in the list are not examined;
                    // callers without a web request get null even on a hit.
                    return (R) ((BundleCache) mPopulator).loadResponse(value, bundle, fi);
                } else {
                    return null;
                }
            }
        }

        return null;
    }
    /**
     * Only GET is handled. A preload hit with a stream skips the bundle search entirely and, for
     * web requests, goes straight to buildResponse. Otherwise it searches bundles and then debug
     * commands. Requests that are not web requests never get a response object, though lookups
     * still count hits and start preloads.
     */
    public R interceptRequest(Formatter2 request, boolean isWebRequest) {
        if (request == null) {
            return null;
        }
        // The cast requires the adapter type built by interceptWebRequest; any other Formatter2
        // throws ClassCastException.
        SuperCacheResourceHandler.WebRequestAdapter adapter = (SuperCacheResourceHandler.WebRequestAdapter) request;
        // check method
        String m = adapter.request.getMethod();
        if (!m.equalsIgnoreCase("get")) {
            // non-GET method
            return null;
        }
        Uri url = adapter.request.getUrl();
        String originalUrl = url.toString();
        // The shrank URL, not the original, is the key for bundle lookups, LRU entries and
        // preloading.
        String processedUrl = adapter.getShrankUrl();
        Logger.Holder.INSTANCE.info(TAG, "original url: " + originalUrl);
        Logger.Holder.INSTANCE.info(TAG, "shrank url: " + processedUrl);

        R r;
        ResponseRecord record;

        // preload cache
        record = ((PreloadCache) mPreloader).getCache(request);
        if (record != null && record.inputStream != null) {
            // preload hit
            Logger.Holder.INSTANCE.info(TAG, "Hit Data Preload Cache!!! url: " + originalUrl);
            if (!isWebRequest) {
                return null;
            }
        } else {
            // get referer
            Map<String, String> requestHeaders = adapter.request.getRequestHeaders();
            String referer = AppUtils.getReferer(requestHeaders);
            // get host
            String host = url.getHost();
            if (TextUtils.isEmpty(host)) {
                // invalid request
                return null;
            }
            host = host.toLowerCase();

            // Derived from the shrank URL, so both lookup forms share the same normalisation.
            String ignoreQueryUrl = AppUtils.stripQueryAndFragment(processedUrl);

            Logger.Holder.INSTANCE.info(TAG, "ignoreQueryUrl: " + ignoreQueryUrl);
            Logger.Holder.INSTANCE.info(TAG, "referer: " + referer);
            Logger.Holder.INSTANCE.info(TAG, "host: " + host);

            List<BundleInfo> bundles;

            // Without a referer, the order is: bundles cached for this URL, then debug bundles for
            // the host, then local bundles for the host. A debug bundle therefore shadows a local
            // one for the same host.
            if (TextUtils.isEmpty(referer)) {
                // try to find in bundles cached for this url
                bundles = mBundleStore.getCachedBundleInfoList(processedUrl);
                if (bundles != null) {
                    Logger.Holder.INSTANCE.info(TAG, "try to find in cached referer bundles...");
                    r = findAndPopulateTarget(bundles, originalUrl, processedUrl, ignoreQueryUrl, referer, isWebRequest);
                } else {
                    r = null;
                }
                // try to find in debug bundles
                if (r == null) {
                    Logger.Holder.INSTANCE.info(TAG, "try to find in debug bundles...");
                    bundles = mBundleStore.getDebugBundleInfoListByDomain(host);
                    r = findAndPopulateTarget(bundles, originalUrl, processedUrl, ignoreQueryUrl, referer, isWebRequest);
                }
                // try to find in local bundles
                if (r == null) {
                    Logger.Holder.INSTANCE.info(TAG, "try to find in local bundles...");
                    bundles = mBundleStore.getBundleInfoListByDomain(host);
                    r = findAndPopulateTarget(bundles, originalUrl, processedUrl, ignoreQueryUrl, referer, isWebRequest);
                }
                if (r != null) {
                    return r;
                }
            } else {
                // With a referer, only the bundles cached under the referer are searched; the
                // host-based lists are not consulted.
                bundles = mBundleStore.getCachedBundleInfoList(referer);
                if (bundles != null) {
                    Logger.Holder.INSTANCE.info(TAG, "try to find in referer bundle...");
                    r = findAndPopulateTarget(bundles, originalUrl, processedUrl, ignoreQueryUrl, referer, isWebRequest);
                    if (r != null) {
                        return r;
                    }
                } else {
                    Logger.Holder.INSTANCE.info(TAG, "no referer bundle found...");
                }
            }

            // check & process debug command
            Logger.Holder.INSTANCE.info(TAG, "try to process debug command...");
            // Debug commands run only after every bundle lookup missed, and here isForMainFrame
            // comes from the real request rather than from isWebRequest.
            record = handleDebugRequest(url, referer, adapter.request.isForMainFrame());
            if (record == null || record.inputStream == null || !isWebRequest) {
                return null;
            }
        }
        // finally, build response for request
        r = (R) ((BundleCache) mPopulator).buildResponse(originalUrl, record);

        return r;
    }
    /**
     * Entry point for the web view. A null request, or any Throwable, including a request that is
     * not a WebResourceRequest, yields null, which leaves the request to the network; failures are
     * also reported to the monitor.
     */
    public R interceptWebRequest(Object request) {
        Logger.Holder.INSTANCE.info("a", "==shouldInterceptRequest");
        if (request != null) {
            try {
                SuperCacheResourceHandler.WebRequestAdapter adapter = new SuperCacheResourceHandler.WebRequestAdapter((WebResourceRequest) request);
                return interceptRequest(adapter, true);
            } catch (Throwable e) {
                Logger logger = Logger.Holder.INSTANCE;
                if (logger.isEnabled()) {
                    logger.delegate.error("a", "Error: shouldInterceptRequest", e);
                    logger.log("a", "Error: shouldInterceptRequest", e);
                }
                reportException(IMonitor.SDKStatus.INTERCEPT_WITH_EXCEPTION, e);
                return null;
            }
        }
        return null;
    }
    public Context getContext() {
        return null;
    }
    /**
     * Leaves inputStream unset; handleDebugRequest wraps data in a stream before a debug response
     * leaves this class.
     */
    public final ResponseRecord buildResponse(String mimeType, String encoding, byte[] data) {
        ResponseRecord wm = new ResponseRecord();
        wm.mimeType = mimeType;
        wm.encoding = encoding;
        wm.data = data;
        return wm;
    }
    private static String escapeHtml(String s) {
        // A null value renders as the text "null", matching what StringBuilder.append would print,
        // instead of throwing.
        return s == null ? "null" : TextUtils.htmlEncode(s);
    }
    public final String anchorHtml(String text, String link) {
        return new StringBuilder()
                       .append("<a href=\"")
                       .append(escapeHtml(link))
                       .append("\" rel=\"noreferrer\">")
                       .append(escapeHtml(text))
                       .append("</a>")
                       .toString();
    }
    /**
     * Single quotes become %27 before HTML escaping, so none can end the quoted location.href
     * string once the attribute is decoded. The label is appended raw; callers pass fixed words.
     */
    public final String buttonHtml(String text, String link) {
        return new StringBuilder()
                       .append("<button style=\"padding: 8px;\" onclick=\"location.href='")
                       .append(escapeHtml(link.replace("'", "%27")))
                       .append("'\">")
                       .append(text)
                       .append("</button>")
                       .toString();
    }
    /**
     * func goes into the onclick attribute unescaped; the only callers pass "copyUrl", defined by
     * the script on the bundle page.
     */
    public final String scriptLinkHtml(String text, String func) {
        return new StringBuilder()
                       .append("<a style=\"text-decoration: none;\" onclick=\"")
                       .append(func)
                       .append("()\" href=\"javascript:void(0)\">")
                       .append(text)
                       .append("</a>")
                       .toString();
    }
    /**
     * Both title and url go in unescaped; every caller passes literal paths and labels.
     */
    public final void appendButton(StringBuilder sb, String title, String url) {
        sb.append("<button style=\"padding: 8px;margin-top: 8px;margin-bottom: 8px;\" onclick=\"location.href='")
          .append(url)
          .append("'\">")
          .append(title)
          .append("</button>");
    }
    /**
     * The first cell gets the plain style and every later cell also breaks long words. Items are
     * appended raw, so callers escape data themselves; for example, appendRow(sb, "Version",
     * "1.0") yields one row with two cells.
     */
    public final void appendRow(StringBuilder sb, String... items) {
        sb.append("<tr style=\"background-color: White\">");
        boolean isTitle = true;
        for (String item : items) {
            if (isTitle) {
                sb.append("<td style=\"border: 1px solid LightGray;padding: 4px;\">");
            } else {
                sb.append("<td style=\"border: 1px solid LightGray;padding: 4px;word-break: break-word;\">");
            }
            sb.append(item)
              .append("</td>");
            isTitle = false;
        }
        sb.append("</tr>");
    }
}
