package video.source;

import android.content.Context;
import android.text.TextUtils;

import app.util.SystemUtil;
import app.video.meta.BundleReporter;
import video.parse.Filter;
import video.parse.StrategyRouter;
import preload.PreloadTask;

/**
 * Decides, from a config string in BundleReporter's shared extras and the current network type,
 * whether a preload task is passed to the preload Filter that StrategyRouter selects for the
 * task's metadata.
 */
public class SourceParseChecker {
    public Context context;
    public StrategyRouter sourceParser;

    public SourceParseChecker(Context context, StrategyRouter sourceParser) {
        this.context = context;
        this.sourceParser = sourceParser;
    }

    public void dispatchParse(PreloadTask task) {
        // A missing key falls back to "all", so preloading is on by default. A present but empty
        // value disables it.
        String preloadV2Config = BundleReporter.BundleReporterHolder.instance.extras.getString("A34D9D3B27261599C5D02926482D0306", "all");
        // "all" enables every network type, "none" disables it, otherwise the config lists the allowed types
        boolean v2;
        if (TextUtils.isEmpty(preloadV2Config)) {
            v2 = false;
        } else if ("all".equals(preloadV2Config)) {
            v2 = true;
        } else if ("none".equals(preloadV2Config)) {
            v2 = false;
        } else {
            String networkType = SystemUtil.getNetworkTypeName(context);
            // The match is a plain substring test on the lowercased type name. For example, the
            // config "wifi,4g" with the network "WIFI" gives "wifi", which is contained, so
            // preloading runs. An unknown (null) network type disables it.
            v2 = networkType != null && preloadV2Config.contains(networkType.toLowerCase());
        }
        if (v2) {
            Filter preload = sourceParser.getPreload(task.info);
            // When the router has no preload filter for this metadata, the task is silently
            // dropped.
            if (preload != null) preload.apply(task);
        }
    }
}
