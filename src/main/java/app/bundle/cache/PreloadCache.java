/*
 * Keeps HTTP responses fetched ahead of time so that a later request for a matching URL can be
 * served from memory. preload normalizes a PreloadRecord, skips it when a matching record is
 * already pending or loaded, puts it in pendingCache and enqueues an OkHttp call with a
 * PreloadCallback built on this cache. finishLoading takes the record out of pendingCache, moves
 * it to loadedCache unless it was cancelled, and wakes threads waiting on the record's url string.
 * getCache checks loadedCache first and removes and returns a hit, then checks pendingCache and
 * wraps a pending record in a PendingInputStream. That stream blocks the reader until
 * finishLoading notifies or the record's timeout passes.
 */
package app.bundle.cache;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.uc.sdk.supercache.bundle.ApiInfo;
import com.uc.sdk.supercache.bundle.PreloadRecord;
import com.uc.sdk.supercache.bundle.ResponseRecord;
import com.uc.sdk.supercache.interfaces.IMonitor;

import app.cache.url.PreloadCallback;
import app.cache.url.SuperCacheResourceHandler;
import h.g.util.TextUtil;
import app.net.http.client.provider.ClientProvider;
import app.config.ConfigReader;
import app.bundle.update.Monitor;
import app.bundle.update.Logger;
import app.bundle.support.Formatter2;
import app.bundle.support.Marker;
import app.util2.AppUtils;
import app.bundle.update.util.BoundedQueue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Subclasses supply getCacheType and may override processUrl; every lifecycle event is logged and
 * reported to the Monitor with the url in a Bundle.
 */
public abstract class PreloadCache implements Marker {
    private static final String TAG = "h.c.j.a.i.b";

    /**
     * preloaded successfully, waiting for being used.
     */
    public BoundedQueue<PreloadRecord> loadedCache;

    /**
     * pending(waiting response) records, may convert to loaded or failed.
     */
    public BoundedQueue<PreloadRecord> pendingCache;

    public PreloadCache() {
        // Reads the loaded-queue capacity from config, defaulting to 60; zero or negative values
        // are raised to 1 so the queue always has a positive capacity.
        int maxSize = ConfigReader.getInt("super_cache_max_size", 60);
        if (maxSize <= 0)
            maxSize = 1;

        loadedCache = new BoundedQueue<PreloadRecord>(maxSize);
        // The pending capacity is fixed at 100 and does not follow the config value.
        pendingCache = new BoundedQueue<PreloadRecord>(100);
    }

    /**
     * Find an target api record.
     */
    public PreloadRecord findRecord(String url, Map<String, String> headers, Map<String, String> params,
                                    List<PreloadRecord> queue) {
        // Returns the last record in the queue that matches the request under its own
        // apiInfo.matchType, or null when nothing matches or url is null.
        PreloadRecord target = null;
        if (url != null) {
            // Scans a copied list, so adds or removes on the queue during the scan do not affect
            // the loop.
            List<PreloadRecord> apis = new ArrayList<PreloadRecord>(queue);
            final String safeUrl = AppUtils.stripQueryAndFragment(url);
            // Matching compares only these int hashes, so two different URL strings with equal
            // hashCode values also count as equal.
            int identityHash = url.hashCode();
            // The category hash uses the URL with its query and fragment stripped; -1 stands in
            // when stripping yields null.
            int categoryHash = (safeUrl == null) ? -1 : safeUrl.hashCode();
            // the last matching record wins
            for (PreloadRecord api : apis) {
                boolean matched = false;

                ApiInfo info = api.apiInfo;
                // 1: same url without query, 2: same url without query plus key elements, else: same url
                switch (info.matchType) {
                    default:
                        matched = (api.identityHash == identityHash);
                        break;

                    // Requires the same stripped URL and agreement on every listed key element; a
                    // record with a null keyElement list never matches, and unknown element names
                    // leave the result unchanged.
                    case 2:
                        matched = (api.categoryHash == categoryHash);
                        if (matched) {
                            List<String> elements = info.keyElement;
                            boolean match = true;
                            if (elements == null) {
                                matched = false;
                                break;
                            }
                            for (String elem : elements) {
                                switch (elem) {
                                    case "refer":
                                        // Compares the Referer taken from the recorded request
                                        // headers with the Referer taken from the incoming
                                        // headers.
                                        match = TextUtils.equals(AppUtils.getReferer(api.requestHeaders), AppUtils.getReferer(headers));
                                        break;
                                    case "cookie":
                                        // A missing header map counts as "", but a present map
                                        // without Cookie gives null, and TextUtils.equals treats
                                        // null and "" as different; for example, null record
                                        // headers against an incoming map without Cookie is a
                                        // mismatch.
                                        String cookie = api.requestHeaders != null ? api.requestHeaders.get("Cookie") : "";
                                        String theCookie = headers != null ? headers.get("Cookie") : "";
                                        match = TextUtils.equals(cookie, theCookie);
                                        break;
                                    case "all_params":
                                        // Every recorded parameter must have an equal value in the
                                        // incoming params, and extra incoming params are ignored;
                                        // a null recorded map passes, while recorded params
                                        // against null incoming params fail.
                                        Map<String, String> allParams = api.requestParams;
                                        if (allParams != null && params != null) {
                                            for (String key : allParams.keySet()) {
                                                if (!TextUtils.equals(allParams.get(key), params.get(key))) {
                                                    match = false;
                                                    break;
                                                }
                                            }
                                        } else if (allParams != null) {
                                            match = false;
                                        }
                                        break;
                                    case "custom_params":
                                        // Same rule as all_params, but only over the keyParams
                                        // subset that preload stored in customParams.
                                        Map<String, String> customParams = api.customParams;
                                        if (customParams != null && params != null) {
                                            for (String key : customParams.keySet()) {
                                                if (!TextUtils.equals(customParams.get(key), params.get(key))) {
                                                    match = false;
                                                    break;
                                                }
                                            }
                                        } else if (customParams != null) {
                                            match = false;
                                        }
                                        break;
                                }
                                // no need more elems, already not match.
                                if (!match)
                                    break;
                            }
                            matched = match;
                        }
                        break;

                    case 1:
                        matched = (api.categoryHash == categoryHash);
                        break;
                }
                // Overwriting target on each match makes the last matching record in queue order
                // the result.
                if (matched) {
                    target = api;
                }
            }
        } else {
            Logger.instance.error(TAG, "==findTarget, ERROR, url is null");
        }
        return target;
    }

    public abstract int getCacheType();

    /**
     * Hook to rewrite the url before it is matched or loaded.
     */
    public String processUrl(String url) {
        // Applied in both preload and getCache, so stored and looked-up URLs are hashed in the
        // same rewritten form.
        return url;
    }

    /**
     * Completes or cancels a preload; it is final so the locking and notification order cannot be
     * changed by subclasses.
     */
    public final void finishLoading(PreloadRecord preloadRecord, boolean cancel) {
        if (preloadRecord != null) {
            // end is set before the lock is taken; ensureLoaded reads end under the same lock, so
            // a reader arriving afterwards sees a nonzero end and does not wait.
            preloadRecord.end = SystemClock.uptimeMillis();
            long cost = preloadRecord.end - preloadRecord.start;
            Logger.instance.info(TAG, "==finishLoading, url: " + preloadRecord.url + " consumes: " + cost);
            // The record leaves pendingCache in both the cancel and the success case.
            pendingCache.remove(preloadRecord);
            // Locks the url String instance that PendingInputStream copied from this record, so
            // the record's url must not be reassigned after a stream is created.
            synchronized (preloadRecord.url) {
                if (!cancel) {
                    // Relies on the ResponseRecord that preload created; the headers gain a
                    // timestamp before the record becomes visible in loadedCache.
                    ResponseRecord responseRecord = preloadRecord.responseRecord;
                    Map<String, String> headers = responseRecord.responseHeaders;
                    if (headers == null) {
                        headers = new HashMap<>();
                    }
                    headers.put("X-SuperCache-Timestamp", String.valueOf(SystemClock.uptimeMillis()));
                    responseRecord.responseHeaders = headers;
                    // Only uncancelled records reach loadedCache; a cancelled record is simply
                    // dropped.
                    loadedCache.add(preloadRecord);
                }
                // Wakes every stream waiting on this url in either case; after a cancel, the
                // waiter finds no data and falls back to the error body.
                preloadRecord.url.notifyAll();
            }
            if (cancel) {
                Bundle bundle = new Bundle();
                bundle.putString("url", preloadRecord.url);
                Monitor.Holder.instance.report(IMonitor.SDKStatus.PRELOADER_PRELOAD_CANCEL, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", preloadRecord.url);
                bundle.putString("timeCost", String.valueOf(cost));
                Monitor.Holder.instance.report(IMonitor.SDKStatus.PRELOADER_PRELOAD_FINISHED, bundle);
            }
        } else {
            Logger.instance.error(TAG, "==finishLoading, ERROR, preloadRecord is null");
        }
    }

    /**
     * get the ResponseRecord with PendingInputStream if no cached data.
     * @return the matching ResponseRecord, or null if there is none.
     */
    public ResponseRecord getCache(Formatter2 request) {
        ResponseRecord responseRecord = null;
        if (request != null) {
            // Any Formatter2 that is not a WebRequestAdapter makes this cast throw
            // ClassCastException.
            SuperCacheResourceHandler.WebRequestAdapter cacheRequest = (SuperCacheResourceHandler.WebRequestAdapter) request;
            String url = processUrl(cacheRequest.getUrl());
            Map<String, String> headers = cacheRequest.getHeaders();
            // Query params from the processed URL feed the all_params and custom_params checks.
            Map<String, String> params = AppUtils.parseQueryParams(url);
            boolean acceptPending = true;
            Logger.instance.info(TAG, "==getCache, acceptPending: " + acceptPending + " url: " + url);
            PreloadRecord loaded = findRecord(url, headers, params, loadedCache);
            // A found record is removed even when its data is null, so each loaded record is
            // handed out at most once and a record without data is discarded before the pending
            // lookup.
            if (loaded != null) {
                loadedCache.remove(loaded);
            }
            if (loaded != null && loaded.responseRecord.data != null) {
                Logger.instance.info(TAG, "WE'VE GOT IT! url: " + url);

                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                Monitor.Holder.instance.report(IMonitor.SDKStatus.PRELOADER_PRELOAD_HIT, bundle);
                // Each hit gets a new ByteArrayInputStream over the cached bytes, starting at
                // position zero.
                loaded.responseRecord.inputStream = new ByteArrayInputStream(loaded.responseRecord.data);
                responseRecord = loaded.responseRecord;
            } else {
                PreloadRecord pending = findRecord(url, headers, params, pendingCache);
                if (pending != null) {
                    Logger.instance.error(TAG, "still loading, url: " + url);
                    String key = pending.url;
                    // Only a positive timeout lets the caller wait. With timeout 0 the miss is
                    // reported and null is returned, and preload has already clamped timeouts to
                    // 0..10000 ms.
                    if (pending.timeout > 0) {
                        pending.responseRecord.inputStream = new PendingInputStream(pending);
                        responseRecord = pending.responseRecord;

                        Bundle bundle = TextUtil.makeBundle("url", url);
                        // Reports how long the preload has been running, for example start 1000
                        // and now 1350 gives 350.
                        long pendingTime = SystemClock.uptimeMillis() - pending.start;
                        bundle.putString("timeCost", String.valueOf(pendingTime));
                        Monitor.Holder.instance.report(IMonitor.SDKStatus.PRELOADER_PRELOAD_HIT_WITH_PENDING, bundle);
                    } else {
                        Bundle bundle = TextUtil.makeBundle("url", url);
                        long pendingTime = SystemClock.uptimeMillis() - pending.start;
                        bundle.putString("timeCost", String.valueOf(pendingTime));
                        Monitor.Holder.instance.report(IMonitor.SDKStatus.PRELOADER_PRELOAD_MISS, bundle);
                    }
                }
            }
        } else {
            Logger.instance.error(TAG, "==getCache, ERROR, request is null");
        }
        return responseRecord;
    }

    /**
     * Prepares and starts one preload. The record is mutated in place, and its url, hashes,
     * headers and params become the keys that later findRecord calls compare against.
     */
    public void preload(PreloadRecord api) {
        if (api != null) {
            Logger.instance.info(TAG, "==preload, url: " + api.url);
            String url = processUrl(api.url);
            Logger.instance.info(TAG, "processed url: " + url);
            final String safeUrl = AppUtils.stripQueryAndFragment(url);
            int identityHash = (url == null) ? -1 : url.hashCode();
            int categoryHash = (safeUrl == null) ? -1 : safeUrl.hashCode();
            // Clamps the timeout to 0..10000 ms: -5 becomes 0, 25000 becomes 10000, 3000 stays.
            int _timeout = Math.max(api.timeout, 0);
            _timeout = Math.min(_timeout, 10 * 1000);
            api.categoryHash = categoryHash;
            api.identityHash = identityHash;
            // Storing the processed URL keeps later matches consistent, and this exact String
            // becomes the monitor used by finishLoading and PendingInputStream.
            api.url = url;
            api.timeout = _timeout;

            api.cookie = "";
            // Request headers start from apiInfo.headers passed through addCacheHeaders; a null
            // result is replaced with an empty map before the timestamp is added.
            api.requestHeaders = AppUtils.addCacheHeaders(api.apiInfo.headers);

            Map<String, String> headers = api.requestHeaders;
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            headers.put("X-SuperCache-Timestamp", String.valueOf(SystemClock.uptimeMillis()));
            api.requestHeaders = headers;

            String key2 = "Referer";
            Map<String, String> headers2 = api.requestHeaders;
            String value = api.referer;

            if (headers2 == null) {
                headers2 = new HashMap<String, String>();
            }
            // Referer is added only when the record carries a nonempty value.
            if (!TextUtils.isEmpty(value))
                headers2.put(key2, value);
            api.requestHeaders = headers2;

            String key3 = "Cookie";
            Map<String, String> headers3 = api.requestHeaders;
            String value2 = api.cookie;
            if (headers3 == null) {
                headers3 = new HashMap<String, String>();
            }
            if (!TextUtils.isEmpty(value2))
                headers3.put(key3, value2);
            api.requestHeaders = headers3;

            // Only matchType 2 needs params. customParams keeps just the keys listed in keyParams,
            // with a null value for a key that is absent from the URL.
            if (api.apiInfo.matchType == 2) {
                api.requestParams = AppUtils.parseQueryParams(api.url);

                Map<String, String> params = api.requestParams;
                List<String> params2 = api.apiInfo.keyParams;
                Map<String, String> dest = new HashMap<>();
                if (params2 != null)
                    for (String key : params2) {
                        dest.put(key, params.get(key));
                    }
                api.customParams = dest;
            }

            // A new ResponseRecord replaces any earlier one; finishLoading later adds headers to
            // it and getCache reads its data.
            api.responseRecord = new ResponseRecord();
            // check if it's still pending.
            if (findRecord(api.url, api.requestHeaders, api.requestParams, pendingCache) != null) {
                Logger.instance.error(TAG, "already loading, return. url: " + url);
                return;
            }

            // check if it's loaded already.
            PreloadRecord loaded = findRecord(api.url, api.requestHeaders, api.requestParams, loadedCache);
            if (loaded != null) {
                Logger.instance.error(TAG, "already loaded, return. url: " + url);
                return;
            }

            // The record is queued as pending before the call starts, so a getCache during the
            // network round trip can find it and wait.
            pendingCache.add(api);

            Request.Builder builder = new Request.Builder();
            builder.url(api.url);
            // Fixed marker headers go first; Request.Builder.header replaces earlier values, so a
            // same-named entry from requestHeaders overrides them.
            builder.header("x-supercache", "hit");
            builder.header("Access-Control-Expose-Headers", "x-supercache");
            // Tags the request with the record under Object.class, so the record can be read back
            // from the Request.
            builder.tag(Object.class, api);
            Map<String, String> headers4 = api.requestHeaders;
            if (headers4 != null) {
                for (String key : headers4.keySet()) {
                    String str = api.requestHeaders.get(key);
                    builder.header(key, str);
                }
            }
            Request request = builder.build();
            Call call = ClientProvider.getInstance().newCall(request);
            PreloadCallback callback = new PreloadCallback(this);
            // enqueue runs the call asynchronously, so preload returns before any response
            // arrives.
            call.enqueue(callback);

            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Monitor.Holder.instance.report(IMonitor.SDKStatus.PRELOADER_PRELOAD_START, bundle);
        } else {
            Logger.instance.error(TAG, "==preload, ERROR, record is null");
        }
    }

    /**
     * Stands in for a response body whose preload is still running. delegate stays null until
     * ensureLoaded fills it, and only available() calls ensureLoaded, so reads before then return
     * end-of-stream.
     */
    public static class PendingInputStream extends InputStream {
        public InputStream delegate;
        public final String url;
        public final int timeout;
        public final PreloadRecord record;

        public PendingInputStream(PreloadRecord record) {
            // Keeps the same url String reference as the record, so that waiting here and
            // notifyAll in finishLoading use one monitor.
            this.url = record.url;
            this.timeout = record.timeout;
            this.record = record;
        }

        /**
         * Waits up to the timeout for the pending preload, falling back to an error body.
         */
        public final void ensureLoaded() {
            if (delegate == null) {
                // Holding the url lock makes the end check and the wait atomic with respect to
                // finishLoading's notifyAll.
                synchronized (this.url) {
                    ByteArrayInputStream fis = null;
                    // When data has already arrived, the stream is served at once without waiting.
                    if (record.responseRecord.data != null) {
                        fis = new ByteArrayInputStream(record.responseRecord.data);
                    }
                    delegate = fis;
                    if (delegate == null) {
                        long pendingStart = SystemClock.uptimeMillis();
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            Monitor.Holder.instance.report(IMonitor.SDKStatus.PRELOADER_PIS_PENDING, bundle);
                            // Waits only if finishLoading has not stamped end. wait releases the
                            // lock and returns on notify, on timeout or spuriously, and a zero
                            // timeout would wait forever, which getCache avoids by wrapping only
                            // positive timeouts.
                            if (record.end == 0)
                                url.wait(this.timeout);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Logger.instance.info("b", "pending timeout or notified, go on.");
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        long pendingTime = SystemClock.uptimeMillis() - pendingStart;
                        bundle.putString("timeCost", String.valueOf(pendingTime));
                        Monitor.Holder.instance.report(IMonitor.SDKStatus.PRELOADER_PIS_RESUME, bundle);
                        // After waking, any data is served. Otherwise a fixed JSON error body with
                        // code -100 is served and reported as a timeout, which also covers a
                        // cancelled or empty preload.
                        delegate = record.responseRecord.data != null ? new ByteArrayInputStream(record.responseRecord.data) : null;
                        if (delegate == null) {
                            delegate = new ByteArrayInputStream("{\"supercache\":{\"message\":\"\",\"code\":-100}}".getBytes());
                            bundle = new Bundle();
                            bundle.putString("url", url);
                            Monitor.Holder.instance.report(IMonitor.SDKStatus.PRELOADER_PIS_TIME_OUT, bundle);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        Monitor.Holder.instance.report(IMonitor.SDKStatus.PRELOADER_PIS_HIT_WITHOUT_PENDING, bundle);
                    }
                }
            }
        }

        @Override
        public int available() throws IOException {
            Logger.instance.info(TAG, "==PendingInputStream.available, url: " + url + " empty: " + (delegate == null));
            ensureLoaded();
            // ensureLoaded leaves delegate non-null in every path, so the delegate's count is what
            // is normally returned.
            return (delegate == null) ? super.available() : delegate.available();
        }

        @Override
        public void close() throws IOException {
            // Nulling delegate means a later available() runs ensureLoaded again and rebuilds the
            // stream from the start of the data.
            Logger.instance.info(TAG, "==PendingInputStream.close, url: " + url + " empty: " + (delegate == null));
            if (delegate != null) {
                delegate.close();
                delegate = null;
            }
        }

        @Override
        public synchronized void mark(int readlimit) {
            Logger.instance.info("b", "==PendingInputStream.mark, url: " + url + " empty: " + (delegate == null));
            // Without a delegate, InputStream.mark does nothing, and a later reset throws
            // IOException.
            if (delegate == null) {
                super.mark(readlimit);
            } else {
                delegate.mark(readlimit);
            }
        }

        @Override
        public boolean markSupported() {
            Logger.instance.info(TAG, "==PendingInputStream.markSupported, url: " + url + " empty: " + (delegate == null));
            // Once loaded, the ByteArrayInputStream delegate supports mark and reset.
            return (delegate == null) ? super.markSupported() : delegate.markSupported();
        }

        @Override
        public int read() throws IOException {
            Logger.instance.info(TAG, "==PendingInputStream.read, url: " + url + " empty: " + (delegate == null));
            // Returns -1, end of stream, and reports a read failure when nothing has been loaded
            // yet.
            if (delegate == null) {
                Logger.instance.error(TAG, "pending input stream read failed!");
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                Monitor.Holder.instance.report(IMonitor.SDKStatus.PRELOADER_PIS_READ_FAILED, bundle);
                return -1;
            }
            return delegate.read();
        }

        @Override
        public synchronized void reset() throws IOException {
            Logger.instance.info("b", "==PendingInputStream.reset, url: " + url + " empty: " + (delegate == null));
            // Without a delegate, InputStream.reset throws IOException.
            if (delegate == null) {
                super.reset();
            } else {
                delegate.reset();
            }
        }

        @Override
        public long skip(long byteCount) throws IOException {
            Logger.instance.info(TAG, "==PendingInputStream.skip, url: " + url + " empty: " + (delegate == null));
            // Without a delegate, InputStream.skip pulls bytes through read(), which returns -1 at
            // once, so 0 is skipped.
            return delegate == null ? super.skip(byteCount) : delegate.skip(byteCount);
        }

        @Override
        public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            Logger.instance.info(TAG, "==PendingInputStream.read[], url: " + url + " empty: " + (delegate == null));
            // Without a delegate this reports a failure, then InputStream.read calls read(), which
            // reports again and yields -1 for a nonzero count, or 0 when byteCount is 0.
            if (delegate == null) {
                Logger.instance.error(TAG, "pending input stream read failed!");
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                Monitor.Holder.instance.report(IMonitor.SDKStatus.PRELOADER_PIS_READ_FAILED, bundle);
                return super.read(buffer, byteOffset, byteCount);
            }
            return delegate.read(buffer, byteOffset, byteCount);
        }
    }
}
