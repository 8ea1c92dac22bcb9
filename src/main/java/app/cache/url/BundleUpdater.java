/*
 * Downloads supercache bundles named by the CMS and reports the results to the listener. The
 * constructor subscribes to the CMS "super_cache" resource, and each emission goes through
 * onCmsResource, which queues a BundleUpdateTask on the listener's executor. downloadBundle starts
 * an OkHttp call and records it in downloads, with its meta in downloading, under the same module
 * key. Both entries are removed when the download listener fires or when stopDownload cancels the
 * call. The listener is cast to CacheDebugServer wherever it is used, so any other Listener
 * implementation fails with ClassCastException.
 */
package app.cache.url;

import android.annotation.SuppressLint;

import app.bundle.update.Logger.LoggerHolder;
import app.bundle.support.Callbacks;
import app.bundle.update.BundleUpdateTask;
import app.bundle.update.CacheDebugServer;
import app.cms.CmsManager;
import app.net.http.client.provider.ClientProvider;
import app.net.timing.DownloadListener;
import app.net.timing.FileDownloadCallback;
import app.util.SystemUtil;
import com.uc.component.cms.CmsDataItem;
import com.uc.component.cms.CmsResourceData;
import com.uc.sdk.supercache.bundle.BundleMeta;
import com.uc.sdk.ulog.LogInternal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class BundleUpdater implements Callbacks {
    /**
     * Receives finished downloads, bundle removals and CMS bundle lists. While it is null,
     * removeBundle, onDownloaded and onCmsResource drop their events.
     */
    public Listener listener;

    /**
     * The Disposable returned by subscribe is discarded, so this instance cannot unsubscribe from
     * the CMS observable. No scheduler is applied here, so onCmsResource runs wherever the
     * observable delivers.
     */
    @SuppressLint("CheckResult")
    public BundleUpdater() {
        CmsManager.instance.observe("super_cache", BundleMeta.class).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object o) {
                CmsResourceData data = (CmsResourceData) o;
                BundleUpdater.this.onCmsResource(data);
            }
        });
    }

    /** Running downloads by module. */
    public final java.util.Map<String, okhttp3.Call> downloads = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Meta of each bundle in flight, keyed by module like downloads; getBundles and removeAll read
     * from it. Downloading a module again replaces both entries without cancelling the earlier
     * call.
     */
    public final java.util.Map<String, BundleMeta> downloading = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * No-op; the CMS subscription is already made in the constructor.
     */
    public void start() {
    }

    /** Asks the CMS again; a changed "super_cache" resource comes back through onCmsResource. */
    public void checkUpdate() {
        app.cms.update.CmsUpdates.refresh();
    }

    /**
     * Works by module only: the running call and meta for bundleMeta.module are removed from both
     * maps, and the call is cancelled. An unknown module leaves both maps unchanged.
     */
    public void stopDownload(BundleMeta bundleMeta) {
        okhttp3.Call call = downloads.remove(bundleMeta.module);
        downloading.remove(bundleMeta.module);
        if (call != null) {
            call.cancel();
        }
    }

    public void removeAll() {
        // Iterates a copy because stopDownload removes entries from downloading during the loop.
        for (BundleMeta bundleMeta : new ArrayList<>(downloading.values())) {
            stopDownload(bundleMeta);
        }
    }

    /**
     * A non-null meta is passed to the listener's bundle store by module and version. A null meta
     * fails the Kotlin parameter check with an exception.
     */
    public void removeBundle(final BundleMeta bundleMeta) {
        if (bundleMeta != null) {
            if (listener != null) {
                ((CacheDebugServer) listener).mBundleStore.removeBundle(bundleMeta.module, bundleMeta.version, true, true);
            }
            return;
        }
        Intrinsics.checkNotNullParameter(bundleMeta, "bundleMeta");
        throw null;
    }

    /**
     * All three arguments must be non-null, or the Kotlin parameter check throws. An empty
     * fileName is replaced by the URL text after its last slash, so a URL ending in /a/b.zip gives
     * b.zip. A URL with no slash gives the whole URL, because lastIndexOf returns -1 and the
     * substring starts at 0.
     */
    public void downloadBundle(final BundleMeta bundleMeta, String storagePath, String fileName) {
        if (bundleMeta == null) {
            Intrinsics.checkNotNullParameter(bundleMeta, "bundleMeta");
            throw null;
        } else if (storagePath == null) {
            Intrinsics.checkNotNullParameter(storagePath, "storagePath");
            throw null;
        } else if (fileName != null) {
            String downloadUrl = bundleMeta.downloadUrl;
            Intrinsics.checkExpressionValueIsNotNull(downloadUrl, "bundleMeta.downloadUrl");
            DownloadListener downloadListener = new DownloadListener() {
                public void onDownloaded(String filePath) {
                    // Both map entries are cleared first, so the module leaves getBundles even
                    // when there is no listener or downloadUrl is empty.
                    downloads.remove(bundleMeta.module);
                    downloading.remove(bundleMeta.module);
                    if (filePath == null) {
                        Intrinsics.checkNotNullParameter(filePath, "filePath");
                        throw null;
                    } else if (BundleUpdater.this.listener != null && SystemUtil.isNotEmpty(bundleMeta.downloadUrl)) {
                        Listener currentListener = BundleUpdater.this.listener;
                        if (currentListener != null) {
                            ((CacheDebugServer) currentListener).onBundleDownloaded(bundleMeta, filePath);
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    }
                }
            };
            Request.Builder builder = new Request.Builder();
            builder.url(downloadUrl);
            Request request = builder.build();
            OkHttpClient client = ClientProvider.instance.getClient();
            if (fileName.length() == 0) {
                // Fall back to the last path segment of the URL
                fileName = downloadUrl.substring(StringsKt.lastIndexOf(downloadUrl, "/", StringsKt.getLastIndex(downloadUrl), false) + 1);
                Intrinsics.checkExpressionValueIsNotNull(fileName, "(this as java.lang.String).substring(startIndex)");
            }
            LogInternal.i("DownloadUtil", "download: ".concat(String.valueOf(downloadUrl)));
            okhttp3.Call call = client.newCall(request);
            // Both maps are filled before enqueue, so stopDownload and getBundles can see the
            // download before any callback runs.
            downloads.put(bundleMeta.module, call);
            downloading.put(bundleMeta.module, bundleMeta);
            call.enqueue(new FileDownloadCallback(downloadUrl, downloadListener, storagePath, fileName));
        } else {
            Intrinsics.checkNotNullParameter(fileName, "fileName");
            throw null;
        }
    }

    /**
     * Only the items of the first data entry are used. Null or empty data, or a null or empty item
     * list, leaves the list empty. A task is still queued with that empty list, so an emission
     * without bundles is passed on rather than skipped.
     */
    public final void onCmsResource(CmsResourceData<BundleMeta> data) {
        LogInternal.d("SuperCache", "onNext CmsResource:" + data);
        List list = new ArrayList<>();
        if ((data != null ? data.getData() : null) != null) {
            Collection dataItems = data.getData();
            if (dataItems == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (!dataItems.isEmpty()) {
                List<CmsDataItem<BundleMeta>> dataList = data.getData();
                if (dataList == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                CmsDataItem<BundleMeta> item = dataList.get(0);
                if (item.getItems() != null) {
                    Collection items = item.getItems();
                    if (items == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    if (!items.isEmpty()) {
                        List<BundleMeta> bundleMetas = item.getItems();
                        if (bundleMetas == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        list.addAll(bundleMetas);
                    }
                }
            }
        }
        Listener currentListener = this.listener;
        if (currentListener != null) {
            CacheDebugServer server = (CacheDebugServer) currentListener;
            LoggerHolder.logger.info("h.c.j.a.a", "==onBundleUpdate");
            server.executor.execute(new BundleUpdateTask(server, list));
        }
    }

    /**
     * Returns a snapshot copy, so callers can iterate it while downloads start or finish.
     */
    public List<BundleMeta> getBundles() {
        return new ArrayList<>(downloading.values());
    }

    public void stop() {
    }
}
