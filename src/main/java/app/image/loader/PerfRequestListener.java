/*
 * Times one Glide request and reports its outcome as an image performance event. Either callback
 * builds a string map holding the result flag, elapsed time, URL host, scheme flag and network
 * type. reportEvent then adds the event category and action and records the map through the
 * DorreRix metric API. Both callbacks return false, so Glide still delivers the resource or error
 * to the target as usual.
 */
package app.image.loader;

import android.os.SystemClock;

import com.alibaba.analytics.core.model.LogField;
import com.uc.dorrerix.DorreRix;
import com.uc.sdk.ulog.LogInternal;

import h.e.e.map.MapBuilder;
import com.ut.mini.UTAnalytics;
import app.device.DeviceInfo;
import app.net.UrlUtils;
import h.g.util.TextUtil;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.Map;

public final class PerfRequestListener implements RequestListener {
    /**
     * cost_time counts from construction, not from when the load begins; elapsedRealtime is
     * unaffected by wall-clock changes.
     */
    public final long startTime = SystemClock.elapsedRealtime();
    public final String tag = "GlideRequestListener";

    @Override // RequestListener
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        LogInternal.d(this.tag, "onLoadFailed() called with: RequestListener = [" + exception + "], model = [" + model + "], target = [" + target + "], isFirstResource = [" + isFirstResource + "]");
        // Failures report result "0" and successes "1".
        Map<String, String> buildParams = buildParams(0, model);
        reportEvent(buildParams);
        return false;
    }

    @Override // RequestListener
    public boolean onResourceReady(Object resource, Object model, Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        LogInternal.d(this.tag, "onResourceReady() called with: resource = [" + resource + "], model = [" + model + "], target = [" + target + "], dataSource = [" + dataSource + "], isFirstResource = [" + isFirstResource + "]");
        Map<String, String> buildParams = buildParams(1, model);
        // Only successes carry the source, e.g. MEMORY_CACHE or REMOTE, which separates cache hits
        // from network loads.
        buildParams.put("source", dataSource.name());
        reportEvent(buildParams);
        return false;
    }

    public final Map<String, String> buildParams(int result, Object model) {
        Map<String, String> params = new HashMap<>();
        params.put("result", String.valueOf(result));
        // A listener created at 1000 ms whose load ends at 1250 ms reports cost_time "250".
        params.put("cost_time", String.valueOf(SystemClock.elapsedRealtime() - this.startTime));
        // Host and is_https are added only for String models; Uri, File or resource models report
        // neither.
        if (model instanceof String) {
            String host = UrlUtils.getHost((String) model);
            params.put("host", host);
            params.put("is_https", ((String) model).startsWith("https") ? "1" : "0");
        }
        params.put("net_type", String.valueOf(DeviceInfo.getNetworkType()));
        return params;
    }

    public final void reportEvent(Map<String, String> params) {
        MapBuilder newInstance = MapBuilder.newInstance();
        newInstance.build("ev_ct", "perf");
        newInstance.build("ev_ac", "image");
        // A null map still produces an event carrying only ev_ct and ev_ac.
        if (params != null) {
            newInstance.build(params);
        }
        // Init is ensured on every report, before the DorreRix instance is fetched.
        UTAnalytics.getInstance();
        DorreRix wings = DorreRix.getInstance("wa_com.alibaba.analytics");
        DorreRix.Metric metric = new DorreRix.Metric("value", 1L, 1);
        DorreRix.Attributes attributes = TextUtil.newDorreRix("lt", "ut");
        wings.recordDefault(3600000, metric, TextUtil.appendLogFields(LogField.EVENTID, attributes, "65500", newInstance));
    }
}
