/*
 * Reconciles a remote bundle list, fixed at construction, with the local bundle list handed to
 * onBundleInfoList. It then downloads bundles that are new or have a changed version, and removes
 * local bundles the remote list no longer names. The owner supplies three collaborators:
 * mDownloader (cast to BundleUpdater), mPopulator (cast to BundleCache) and mBundleStore. Each
 * outcome is logged through the Logger singleton and reported through the monitor singleton. The
 * local list passed in is changed in place: matched entries are taken out, and whatever is left is
 * treated as recalled.
 */
package app.bundle.update;

import android.os.Bundle;
import android.text.TextUtils;

import app.bundle.cache.BundleCache;
import app.cache.url.BundleUpdater;

import com.uc.sdk.supercache.bundle.BundleInfo;
import com.uc.sdk.supercache.bundle.BundleMeta;
import com.uc.sdk.supercache.interfaces.IMonitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BundleUpdateListener implements SuperCacheManager.BundleInfoListCallback {
    public final CacheDebugServer owner;
    /**
     * Remote bundle list; null or empty makes every call remove all local bundles.
     */
    public final List<BundleMeta>   bundleList;

    public BundleUpdateListener(CacheDebugServer owner, List<BundleMeta> bundleList) {
        this.owner = owner;
        this.bundleList = bundleList;
    }

    @Override
    public void onBundleInfoList(List<BundleInfo> featureInfoList) {
        // The size logged is the local count before any entry is taken out.
        Logger.LoggerHolder.INSTANCE.info("h.c.j.a.a", "==onBundleInfoListReturn, onBundleUpdate, size: " + featureInfoList.size());

        List<BundleMeta> list = bundleList;
        // An absent or empty remote list clears the downloader, the cache and the store's copies
        // of every local bundle; the ext key isNull tells the monitor which of the two cases it
        // was.
        if (list == null || list.size() == 0) {
            Logger.LoggerHolder.INSTANCE
                    .info("h.c.j.a.a", "remote bundle list size is 0, remove all local bundles! list: " + list);
            Bundle ext = new Bundle();
            ext.putString("isNull", String.valueOf(list == null));
            Monitor.MonitorHolder.INSTANCE.onSdkStatus(IMonitor.SDKStatus.UPDATER_REMOVE_ALL, ext);

            ((BundleUpdater) owner.mDownloader).removeAll();
            ((BundleCache) owner.mPopulator).removeAll();
            owner.mBundleStore.removeBundles(featureInfoList);
            return;
        }

        Bundle ext = new Bundle();
        ext.putString("count", String.valueOf(list.size()));
        Monitor.MonitorHolder.INSTANCE.onSdkStatus(IMonitor.SDKStatus.UPDATER_UPDATE, ext);

        // Collects remote bundles that have no local match or whose version differs; no download
        // starts until matching has finished for every remote bundle.
        List<BundleMeta> downloadList = new ArrayList<>();

        Iterator<BundleMeta> remoteIterator = list.iterator();
        while (remoteIterator.hasNext()) {
            BundleMeta remoteBundle = (BundleMeta) remoteIterator.next();

            boolean handled = false;
            Iterator<BundleInfo> localIterator = featureInfoList.iterator();
            while (localIterator.hasNext()) {
                BundleInfo localBundle = (BundleInfo) localIterator.next();

                // a local bundle matches the remote one by module name or by md5
                if (remoteBundle.module.equals(localBundle.module)) {
                    Logger.LoggerHolder
                            .INSTANCE.info("h.c.j.a.a", "found cs matched bundle: " + remoteBundle);
                    // Versions are compared as exact strings, so any difference, older or newer,
                    // queues a download.
                    if (!remoteBundle.version.equals(localBundle.version)) {
                        Logger.LoggerHolder.INSTANCE
                                .info("h.c.j.a.a", "version is not equal, local version: " + localBundle.version);
                        ext = new Bundle();
                        ext.putString("oldVer", localBundle.version);
                        ext.putString("oldMd5", localBundle.md5);
                        Monitor.MonitorHolder.INSTANCE.onBundleStatus(remoteBundle, IMonitor.BundleStatus.REMOTE_NEW_VERSION, ext);

                        downloadList.add(remoteBundle);
                    }
                } else if (!TextUtils.equals(remoteBundle.md5, localBundle.md5)) {
                    continue;
                }
                // Removing through the list rather than the iterator works only because the loop
                // breaks at once and the iterator is not used again. Taking the entry out stops it
                // from matching a second remote bundle and from being removed as recalled.
                featureInfoList.remove(localBundle);
                handled = true;
                break;
            }
            // Example: remote [A v2, B v1] against local [A v1, C]. A matches by module and its
            // version differs, so A is queued and the local A is taken out. B matches nothing (C's
            // md5 differs) and is queued as new. C is left over and is removed below.
            if (!handled) {
                Logger.LoggerHolder.INSTANCE
                        .info("h.c.j.a.a", "found new bundle: " + remoteBundle);
                Monitor.MonitorHolder.INSTANCE.onBundleStatus(remoteBundle, IMonitor.BundleStatus.REMOTE_NEW, null);
                downloadList.add(remoteBundle);
            }
        }

        Iterator<BundleMeta> iterator = downloadList.iterator();
        while (iterator.hasNext()) {
            BundleMeta bundle = (BundleMeta) iterator.next();

            Logger.LoggerHolder.INSTANCE
                    .info("h.c.j.a.a", "start downloading bundle: " + bundle);
            // prepareDownload runs before each bundle, and the store's dataPath and
            // getZipPath(module) are passed as the two path arguments in that order.
            owner.prepareDownload();
            SuperCacheManager bundleStore = owner.mBundleStore;
            String zip = bundleStore.dataPath;
            String json = bundleStore.getZipPath(bundle.module);
            ((BundleUpdater) owner.mDownloader).downloadBundle(bundle, zip, json);
        }

        // Entries still in the local list matched no remote bundle. Each is stopped in the
        // downloader and dropped from the cache, and then the store removes the whole copied list
        // in one call.
        List<BundleInfo> removeList = new ArrayList<BundleInfo>(featureInfoList);
        Iterator<BundleInfo> removeIterator = removeList.iterator();
        while (removeIterator.hasNext()) {
            BundleMeta bundle = (BundleMeta) removeIterator.next();
            Logger.LoggerHolder
                    .INSTANCE.info("h.c.j.a.a", "remove recalled bundle: " + bundle);
            ((BundleUpdater) owner.mDownloader).stopDownload(bundle);
            ((BundleCache) owner.mPopulator).removeBundle(bundle.module);
            Monitor.MonitorHolder.INSTANCE.onBundleStatus(bundle, IMonitor.BundleStatus.REMOTE_REMOVE, null);
        }
        owner.mBundleStore.removeBundles(removeList);
    }
}
