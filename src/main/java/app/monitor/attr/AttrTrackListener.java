/*
 * Receives attribution SDK callbacks. Failure and finish both report through the DorreRix
 * analytics path with ev_ac "attr", told apart by rst 0 with the error text in msg versus rst 1
 * without it. Success first sets the app config channel, which AppInfoProvider later hands to
 * analytics, and then, even when pub is empty, asks the landing client for a page built from the
 * attribution data store and the default locale.
 */
package app.monitor.attr;

import com.alibaba.analytics.core.model.LogField;
import com.uc.dorrerix.DorreRix;
import com.ucun.attr.sdk.AttrTracker;

import app.util.SystemUtil;

import h.e.e.map.MapBuilder;
import com.ut.mini.UTAnalytics;

/**
 * A failure and a finish each send one perf/attr event. A success stores a channel and opens the
 * landing page the landing service names.
 */
public final class AttrTrackListener implements AttrTracker.OnAttrListener {
    /**
     * Only builds a local string; nothing is reported or stored on init failure.
     */
    @Override
    public void onInitFail(String msg) {
        String message = "onInitFail: " + msg;
    }

    @Override
    public void onAttrFail(String errorMsg) {
        String message = "onAttrFail: " + errorMsg;
        MapBuilder dimensions = MapBuilder.newInstance();
        dimensions.build("ev_ct", "perf");
        dimensions.build("ev_ac", "attr");
        dimensions.build("rst", "0");
        dimensions.build("msg", errorMsg);
        UTAnalytics.getInstance();
        DorreRix wings = DorreRix.getInstance("wa_com.alibaba.analytics");
        DorreRix.Metric metric = new DorreRix.Metric("value", 1L, 1);
        DorreRix.Attributes fields = h.g.util.TextUtil.newDorreRix("lt", "ut");
        wings.recordDefault(3600000, metric, h.g.util.TextUtil.appendLogFields(LogField.EVENTID, fields, "65500", dimensions));
    }

    @Override
    public void onAttrFinish(String msg) {
        String message = "onAttrFinish: " + msg;
        MapBuilder dimensions = MapBuilder.newInstance();
        dimensions.build("ev_ct", "perf");
        dimensions.build("ev_ac", "attr");
        dimensions.build("rst", "1");
        UTAnalytics.getInstance();
        DorreRix wings = DorreRix.getInstance("wa_com.alibaba.analytics");
        DorreRix.Metric metric = new DorreRix.Metric("value", 1L, 1);
        DorreRix.Attributes fields = h.g.util.TextUtil.newDorreRix("lt", "ut");
        wings.recordDefault(3600000, metric, h.g.util.TextUtil.appendLogFields(LogField.EVENTID, fields, "65500", dimensions));
    }

    @Override
    public void onAttrSuccess(String pub, String subpub, String attrType) {
        String channel;
        StringBuilder sb = new StringBuilder();
        sb.append("pub：");
        sb.append(pub);
        sb.append(", subpub: ");
        sb.append(subpub);
        sb.append(' ');
        String info = sb.toString();
        // With pub "a" and subpub "b" the channel becomes "a#b"; with subpub empty it is just "a";
        // with pub empty the channel is left unchanged.
        if (SystemUtil.isNotEmpty(pub)) {
            // The channel is "pub#subpub" when a sub-publisher is present
            if (SystemUtil.isNotEmpty(subpub)) {
                channel = pub + "#" + subpub;
            } else {
                channel = pub;
            }
            app.preset.AppConfig.App.setChannel(channel);
            String log = "onAttrSuccess, pub: " + pub + " subpub: " + subpub + " attrType: " + attrType + " ch: " + channel;
        }
        // The install is attributed: the landing service names the page it lands on, which opens.
        app.landing.RequestParams params = new app.landing.RequestParams();
        // The gpRefer, gaid and utdid fields are filled from the data store held by the
        // attribution manager's singleton holder.
        h.v.a.a.core.ReportData data = app.attr.tracking.AttrManager.Holder.INSTANCE.dataStore.data;
        params.gpRefer = data.pubInfo.gpAttrInfo;
        params.gaid = data.deviceInfo.adid;
        params.utdid = data.deviceInfo.utdid;
        // Country and language come from the default locale at the time of the callback.
        params.country = java.util.Locale.getDefault().getCountry();
        params.lang = java.util.Locale.getDefault().getLanguage();
        // The response reuses the RequestParams type; only a non-null result has its landingPath
        // opened through the router.
        app.landing.RequestParams landing = new app.landing.LandingClient().fetch(params);
        if (landing != null) {
            app.router.UrlRouter.open(landing.landingPath);
        }
    }
}
