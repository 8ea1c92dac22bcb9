/*
 * Turns supercache bundle and SDK status callbacks into analytics events. Both methods build a map
 * with ev_ct set to supercache and ev_ac set to the status enum name. They add every extra key
 * with its string value and record the map through the DorreRix instance under event id 65500.
 * Bundle events also carry the module, md5, version and cacheType of the meta. In debug, the
 * status is also logged under SuperCache.
 */
package app.cache.url;

import android.os.Bundle;

import h.e.e.map.MapBuilder;
import app.debug.DebugConfig;
import com.ut.mini.UTAnalytics;
import h.g.util.TextUtil;
import com.alibaba.analytics.core.model.LogField;
import com.uc.dorrerix.DorreRix;
import com.uc.sdk.supercache.bundle.BundleMeta;
import com.uc.sdk.supercache.interfaces.IMonitor;
import com.uc.sdk.ulog.LogInternal;

import kotlin.jvm.internal.Intrinsics;

public final class SuperCacheMonitor implements IMonitor {
    @Override
    public void onBundleStatus(BundleMeta bundleMeta, BundleStatus bundleStatus, Bundle extra) {
        // All three arguments must be non-null, or the Kotlin check throws. An empty extra simply
        // adds no fields.
        if (bundleMeta == null) {
            Intrinsics.checkNotNullParameter(bundleMeta, "bundleMeta");
            throw null;
        } else if (bundleStatus == null) {
            Intrinsics.checkNotNullParameter(bundleStatus, "bundleStatus");
            throw null;
        } else if (extra != null) {
            if (DebugConfig.instance.isDebug()) {
                StringBuilder sb = new StringBuilder();
                sb.append("bundle status ");
                sb.append(bundleStatus);
                LogInternal.d("SuperCache", sb.toString());
            }
            MapBuilder newInstance = MapBuilder.newInstance();
            newInstance.build("ev_ct", "supercache");
            newInstance.build("ev_ac", bundleStatus.name());
            newInstance.build("module", bundleMeta.module);
            newInstance.build("md5", bundleMeta.md5);
            newInstance.build("version", bundleMeta.version);
            newInstance.build("cacheType", String.valueOf(bundleMeta.cacheType));
            // Values are read with getString and a default. A missing, null or non-String value is
            // therefore written as the text null; for example, an int extra gives null rather than
            // its number.
            for (String key : extra.keySet()) {
                newInstance.build(key, extra.getString(key, "null"));
            }
            // Runs before the DorreRix instance is fetched, so analytics is checked first.
            UTAnalytics.getInstance();
            DorreRix dorreRix = DorreRix.getInstance("wa_com.alibaba.analytics");
            DorreRix.Metric metric = new DorreRix.Metric("value", 1L, 1);
            DorreRix.Attributes attributes = TextUtil.newDorreRix("lt", "ut");
            dorreRix.recordDefault(3600000, metric, TextUtil.appendLogFields(LogField.EVENTID, attributes, "65500", newInstance));
        } else {
            Intrinsics.checkNotNullParameter(extra, "extra");
            throw null;
        }
    }

    @Override
    public void onSdkStatus(SDKStatus sdkStatus, Bundle extra) {
        // Same event shape and recording path as onBundleStatus, without the bundle fields; both
        // arguments must be non-null.
        if (sdkStatus == null) {
            Intrinsics.checkNotNullParameter(sdkStatus, "sdkStatus");
            throw null;
        } else if (extra != null) {
            if (DebugConfig.instance.isDebug()) {
                StringBuilder sb = new StringBuilder();
                sb.append("sdk status ");
                sb.append(sdkStatus);
                LogInternal.d("SuperCache", sb.toString());
            }
            MapBuilder newInstance = MapBuilder.newInstance();
            newInstance.build("ev_ct", "supercache");
            newInstance.build("ev_ac", sdkStatus.name());
            for (String key : extra.keySet()) {
                newInstance.build(key, extra.getString(key, "null"));
            }
            UTAnalytics.getInstance();
            DorreRix dorreRix = DorreRix.getInstance("wa_com.alibaba.analytics");
            DorreRix.Metric metric = new DorreRix.Metric("value", 1L, 1);
            DorreRix.Attributes attributes = TextUtil.newDorreRix("lt", "ut");
            dorreRix.recordDefault(3600000, metric, TextUtil.appendLogFields(LogField.EVENTID, attributes, "65500", newInstance));
        } else {
            Intrinsics.checkNotNullParameter(extra, "extra");
            throw null;
        }
    }
}
