package app.bundle.update;

import com.uc.sdk.supercache.bundle.BundleMeta;

import java.util.List;

/** Reconciles the local bundles with a new remote bundle list (see BundleUpdateListener). */
public final class BundleUpdateTask implements Runnable {
    public final CacheDebugServer server;
    public final List<BundleMeta> bundleList;

    public BundleUpdateTask(CacheDebugServer server, List<BundleMeta> bundleList) {
        this.server = server;
        this.bundleList = bundleList;
    }

    @Override
    public void run() {
        server.mBundleStore.getBundleInfoListAsync(new BundleUpdateListener(server, bundleList));
    }
}
