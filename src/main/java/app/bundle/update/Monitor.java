package app.bundle.update;

import android.os.Bundle;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

import com.uc.sdk.supercache.bundle.BundleMeta;
import com.uc.sdk.supercache.interfaces.IMonitor;

/**
 * The SuperCache monitor: counts each bundle and SDK status by name (the debug server's api/stats)
 * and hands it on to its delegate, a SuperCacheMonitor.
 */
public final class Monitor implements IMonitor {
    public final Map<String, Integer> counts = new ConcurrentHashMap<>();
    /** Set by CacheDebugServer to a SuperCacheMonitor. */
    public IMonitor delegate;

    public static final class Holder {
        public static final Monitor INSTANCE = new Monitor();
        public static final Monitor instance = INSTANCE;
    }

    public static final class SingletonHolder {
        public static final Monitor instance = Holder.INSTANCE;
    }

    public static final class MonitorHolder {
        public static final Monitor INSTANCE = Holder.INSTANCE;
    }

    /** While the debug server's monitor channel is on: the latest statuses, as text. */
    public Queue<String> buffer;

    private synchronized void count(String name, Bundle extra) {
        Integer count = counts.get(name);
        counts.put(name, count == null ? 1 : count + 1);
        Queue<String> current = buffer;
        if (current != null) {
            current.add(name + (extra != null ? " " + extra : ""));
        }
    }

    @Override
    public void onBundleStatus(BundleMeta bundleMeta, BundleStatus bundleStatus, Bundle extra) {
        count(bundleStatus.name(), extra);
        if (delegate != null) {
            delegate.onBundleStatus(bundleMeta, bundleStatus, extra != null ? extra : new Bundle()); // the app's monitor takes no null extra
        }
    }

    @Override
    public void onSdkStatus(SDKStatus sdkStatus, Bundle extra) {
        count(sdkStatus.name(), extra);
        if (delegate != null) {
            delegate.onSdkStatus(sdkStatus, extra != null ? extra : new Bundle());
        }
    }

    public void report(BundleMeta bundle, BundleStatus status, Bundle extra) {
        onBundleStatus(bundle, status, extra);
    }

    public void report(SDKStatus status, Bundle extra) {
        onSdkStatus(status, extra);
    }

    public void reportBundleStatus(BundleMeta bundle, BundleStatus status, Bundle extra) {
        onBundleStatus(bundle, status, extra);
    }

    public void reportStatus(BundleMeta bundle, BundleStatus status, Bundle extra) {
        onBundleStatus(bundle, status, extra);
    }

    public void reportSdkStatus(SDKStatus status, Bundle extra) {
        onSdkStatus(status, extra);
    }
}
