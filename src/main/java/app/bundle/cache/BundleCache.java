/*
 * Keeps a registry of resource bundles keyed by module and serves their files as WebView
 * responses, either from an in-memory LRU copy of the file bytes or by opening the file on disk.
 * populate reconciles an incoming bundle list against the registry, adding new modules and
 * replacing those whose version changed. addBundle and removeBundle update the map at once and
 * post tasks to the cache thread that fill or purge the memory cache. loadResponse checks memory
 * first, falls back to disk, reports a hit, and hands the record to buildResponse, which adds
 * cross-origin and hit headers. The memory cache is only filled when the configured entry limit is
 * positive.
 */
package app.bundle.cache;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.WebResourceResponse;

import com.uc.sdk.supercache.bundle.BundleInfo;
import com.uc.sdk.supercache.bundle.FileInfo;
import com.uc.sdk.supercache.bundle.ResponseRecord;
import com.uc.sdk.supercache.interfaces.IMonitor;

import app.bundle.update.Logger;
import app.bundle.update.Monitor;
import app.bundle.support.ResultCallback;
import app.cache.thread.CacheThread;
import app.util2.AppUtils;
import h.g.util.TextUtil;
import app.config.ConfigReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BundleCache<R> implements ResultCallback<R> {
    /**
     * Zero or less disables memory caching; the LruCache still gets size 1 because LruCache
     * rejects a non-positive max size.
     */
    public final int maxFileEntries;
    /**
     * Fill and purge tasks run here one at a time in post order, so a remove posted after an add
     * for the same bundle runs after it.
     */
    public final CacheThread cacheThread;
    /**
     * A concurrent map, so removeAll can remove entries while iterating the key set.
     */
    public Map<String, BundleInfo> bundles;
    /**
     * Entries hold the full file bytes in data and no stream; sizeOf is not overridden, so each
     * file counts as one toward the limit.
     */
    public LruCache<String, ResponseRecord> memoryCache;

    public BundleCache() {
        this.maxFileEntries = ConfigReader.instance.getInt("super_cache_max_file_entry", 0);
        this.cacheThread = new CacheThread("h.c.j.a.i.a");
        this.bundles = new ConcurrentHashMap<>();
        this.memoryCache = new LruCache<>(maxFileEntries > 0 ? maxFileEntries : 1);
    }

    public int getCacheType() {
        return 0;
    }

    public List<BundleInfo> getBundles() {
        return new ArrayList<>(bundles.values());
    }

    /**
     * Only bundles with cacheType 1 and a non-null resMap are registered; others are ignored
     * silently. A new registration replaces any entry for the same module.
     */
    public void addBundle(BundleInfo bundle) {
        if (bundle.cacheType == 1) {
            if (bundle.resMap == null) {
                return;
            }
            bundles.put(bundle.module, bundle);
            if (this.maxFileEntries > 0) {
                // File reads happen off the caller's thread; until this task runs, loadResponse
                // falls back to disk for these files.
                cacheThread.handler.post(new AddToMemoryRunnable(bundle));
            }
        }
    }

    /**
     * Goes through removeBundle so each bundle's memory entries are purged too.
     */
    public void removeAll() {
        Logger.SingletonHolder.instance.info("a", "==removeAll");
        for (String k : bundles.keySet()) {
            removeBundle(k);
        }
    }

    /**
     * Returns null for a file with an empty name, or when neither memory nor disk yields a record.
     */
    public R loadResponse(String url, BundleInfo bundle, FileInfo file) {
        if (TextUtils.isEmpty(file.name)) {
            return null;
        }
        ResponseRecord cached = memoryCache.get(cacheKey(bundle, file));
        ResponseRecord record = null;
        if (cached != null) {
            Logger.SingletonHolder.instance.debug("h.c.j.a.i.a", "return from file cache : " + url);
            // The shared entry is copied because buildResponse rewrites responseHeaders and each
            // response needs its own stream; the byte array itself is shared.
            record = new ResponseRecord();
            record.mimeType = cached.mimeType;
            record.encoding = cached.encoding;
            record.statusCode = cached.statusCode;
            record.reasonPhrase = cached.reasonPhrase;
            record.data = cached.data;
            if (cached.responseHeaders != null) {
                record.responseHeaders = new HashMap<>(cached.responseHeaders);
            }
            record.inputStream = new ByteArrayInputStream(cached.data);
        } else {
            Logger.SingletonHolder.instance.debug("h.c.j.a.i.a", "return from file : " + url);
            // The disk path opens a stream instead of reading the bytes (withData false).
            record = loadRecordFromFile(bundle, file, false);
        }
        if (record != null) {
            // A hit is reported only when a record was found, tagged with the url and file name.
            Bundle extra = TextUtil.makeBundle("url", url);
            extra.putString("file", file.name);
            Monitor.SingletonHolder.instance.reportStatus(bundle, IMonitor.BundleStatus.HIT_REQUEST, extra);
            return buildResponse(url, record);
        }
        return null;
    }

    /**
     * Returns null when there is no stream; an empty mime type becomes an empty string and an
     * empty encoding becomes UTF-8.
     */
    public R buildResponse(String url, ResponseRecord record) {
        if (record == null || record.inputStream == null) {
            return null;
        }
        Logger.SingletonHolder.instance.info("h.c.j.a.i.a", "building resource responseRecord : " + url);
        String mimeType = !TextUtils.isEmpty(record.mimeType) ? record.mimeType : "";
        String encoding = !TextUtils.isEmpty(record.encoding) ? record.encoding : "UTF-8";
        InputStream inputStream = record.inputStream;

        WebResourceResponse response = new WebResourceResponse(mimeType, encoding, inputStream);
        // The result may be null, in which case a fresh map is used below.
        record.responseHeaders = AppUtils.addCacheHeaders(record.responseHeaders);
        Map<String, String> headers = record.responseHeaders;
        if (headers == null) {
            headers = new HashMap<>();
        }
        // Any origin may read the response, and exposing x-supercache lets page scripts see the
        // hit marker.
        headers.put("Access-Control-Allow-Origin", "*");
        record.responseHeaders = headers;
        Map<String, String> m = new HashMap<>();
        m.put("x-supercache", "hit");
        // 暴露x-supercache
        m.put("Access-Control-Expose-Headers", "x-supercache");
        record.responseHeaders.putAll(m);
        response.setResponseHeaders(record.responseHeaders);
        // Status is set only with a non-empty reason phrase; WebResourceResponse throws for
        // out-of-range codes, which is logged and reported while the response is still returned
        // with its default status.
        if (!TextUtils.isEmpty(record.reasonPhrase)) {
            try {
                response.setStatusCodeAndReasonPhrase(record.statusCode, record.reasonPhrase);
            } catch (Throwable e) {
                Logger logger = Logger.SingletonHolder.instance;
                if (logger.isEnabled()) {
                    logger.delegate.error("h.c.j.a.i.a", "error while setting status code and reason", e);
                    logger.recordError("h.c.j.a.i.a", "error while setting status code and reason", e);
                }
                Bundle data = new Bundle();
                data.putString("msg", e.getMessage());
                Monitor.SingletonHolder.instance.reportSdkStatus(IMonitor.SDKStatus.POPULATOR_SET_STATUS_FAILED_WITH_EXCEPTION, data);
            }
        }
        return (R) response;
    }

    /**
     * The file is resolved under bundle.path; a missing, non-regular or unreadable file gives
     * null. withData true reads all bytes for the memory cache, false opens a stream for a single
     * response.
     */
    public final ResponseRecord loadRecordFromFile(BundleInfo bundle, FileInfo file, boolean withData) {
        File childFile = new File(bundle.path, file.name);
        if (!childFile.exists() || !childFile.isFile() || !childFile.canRead()) {
            return null;
        }
        try {
            Logger.SingletonHolder.instance.info("a", "building resource responseRecord,  file :" + childFile.getAbsolutePath());
            ResponseRecord responseRecord = new ResponseRecord();
            responseRecord.mimeType = file.mimeType;
            responseRecord.encoding = file.encoding;
            responseRecord.responseHeaders = AppUtils.addBundleHeaders(responseRecord.responseHeaders, bundle, file);
            if (withData) {
                responseRecord.data = AppUtils.readFileBytes(childFile);
            } else {
                responseRecord.inputStream = new FileInputStream(childFile);
            }
            return responseRecord;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Example: registered module at version 1 and incoming at version 2 gives remove, add and a
     * new-version report carrying oldVer 1; same version but a different object keeps the old one
     * and reports an error with the old md5.
     */
    public void populate(List<BundleInfo> bundles) {
        Logger.SingletonHolder.instance.info("h.c.j.a.i.a", TextUtil.newBuilder("==populate, list size: ")
                .append(bundles.size())
                .toString());
        long start = SystemClock.uptimeMillis();
        for (BundleInfo bundle : bundles) {
            // Bundles passing this check can still be dropped by addBundle unless cacheType is 1.
            if (bundle == null || !bundle.valid || bundle.cacheType == -1) {
                Logger.SingletonHolder.instance.info("h.c.j.a.i.a", "==populate, bundle is null / not valid, bundle: " + bundle);
                continue;
            }
            Logger.SingletonHolder.instance.info("h.c.j.a.i.a", "==populate, bundle: " + bundle);
            BundleInfo oldBundle = this.bundles.get(bundle.module);
            // The same object already registered means nothing changed, so no report is sent.
            if (bundle == oldBundle) {
                continue;
            }

            if (oldBundle == null) {
                addBundle(bundle);
                Monitor.SingletonHolder.instance.reportStatus(bundle, IMonitor.BundleStatus.POPULATE_NEW, null);
            } else {
                Bundle extra;
                IMonitor.BundleStatus status;
                if (!TextUtils.equals(bundle.version, oldBundle.version)) {
                    Logger.SingletonHolder.instance.info("h.c.j.a.i.a", "==remove, bundle: " + oldBundle);
                    removeBundle(oldBundle.module);
                    addBundle(bundle);
                    extra = new Bundle();
                    extra.putString("oldVer", oldBundle.version);
                    status = IMonitor.BundleStatus.POPULATE_NEW_VERSION;
                } else {
                    extra = new Bundle();
                    extra.putString("oldMd5", oldBundle.md5);
                    status = IMonitor.BundleStatus.POPULATE_ERROR_SAME_VERSION;
                }
                Monitor.SingletonHolder.instance.reportStatus(bundle, status, extra);
            }
        }
        long end = SystemClock.uptimeMillis();
        Logger.SingletonHolder.instance.info("h.c.j.a.i.a", TextUtil.newBuilder("populate bundles consumes: ")
                .append(end - start)
                .toString());

        bundles.size();
        SystemClock.uptimeMillis();
        // count is the size of the incoming list, skipped entries included, and timeCost is
        // measured from the same start as the logged duration.
        if (bundles.size() > 0) {
            Bundle extra = new Bundle();
            extra.putString("count", String.valueOf(bundles.size()));
            extra.putString("timeCost", String.valueOf(SystemClock.uptimeMillis() - start));
            Monitor.SingletonHolder.instance.reportSdkStatus(IMonitor.SDKStatus.POPULATOR_POPULATE, extra);
        }
    }

    /**
     * The length prefix keeps module and file name apart: module "ab" with file "c.js" gives
     * "2:abc.js", while module "a" with file "bc.js" gives "1:abc.js".
     */
    private static String cacheKey(BundleInfo bundle, FileInfo file) {
        return bundle.module.length() + ":" + bundle.module + file.name;
    }

    /**
     * An unknown module is a no-op; the purge is only posted when memory caching is enabled.
     */
    public void removeBundle(String module) {
        BundleInfo bundle = bundles.remove(module);
        if (bundle != null && this.maxFileEntries > 0) {
            cacheThread.handler.post(new RemoveFromMemoryRunnable(bundle));
        }
    }

    /**
     * Runs on the cache thread; files already cached are skipped and unreadable ones are left out,
     * then completion is reported once after the loop.
     */
    public class AddToMemoryRunnable implements Runnable {
        public final BundleInfo bundle;

        public AddToMemoryRunnable(BundleInfo bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            for (FileInfo file : bundle.resMap.values()) {
                if (memoryCache.get(cacheKey(bundle, file)) == null) {
                    ResponseRecord responseRecord = loadRecordFromFile(bundle, file, true);
                    if (responseRecord != null) {
                        Logger.SingletonHolder.instance.info("h.c.j.a.i.a", TextUtil.newBuilder("==CacheBundleRunnable, file: ")
                                .append(file.name)
                                .toString());
                        memoryCache.put(cacheKey(bundle, file), responseRecord);
                    }
                }
            }
            Monitor.SingletonHolder.instance.reportStatus(bundle, IMonitor.BundleStatus.POPULATE_ADD_TO_MEMORY, null);
        }
    }

    /**
     * Drops each file's key from the memory cache; because the handler queue is ordered, it runs
     * after any add task posted earlier for the bundle.
     */
    public class RemoveFromMemoryRunnable implements Runnable {
        public final BundleInfo bundle;

        public RemoveFromMemoryRunnable(BundleInfo bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            for (FileInfo file : bundle.resMap.values()) {
                memoryCache.remove(cacheKey(bundle, file));
            }
            Monitor.SingletonHolder.instance.reportStatus(bundle, IMonitor.BundleStatus.POPULATE_REMOVE_FROM_MEMORY, null);
        }
    }
}
