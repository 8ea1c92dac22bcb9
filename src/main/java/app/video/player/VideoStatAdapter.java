/*
 * Forwards flat player event maps to analytics, choosing the path by the ev_ac value. Play (pl_vd)
 * and stop (stp_vd) events are first re-keyed into a fixed field set and sent through sendStat
 * with their page. The map itself is then sent again as a perf_video custom hit. Every other
 * action, including a map without ev_ac, goes to a counter record instead. trackEvent mutates its
 * argument: for play and stop events it removes the page entry.
 */
package app.video.player;

import com.alibaba.analytics.core.model.LogField;
import com.uc.dorrerix.DorreRix;
import com.uc.sdk.ulog.LogInternal;

import app.host.stats.tracking.StatTracker;
import h.e.e.map.MapBuilder;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTCustomHitBuilder;
import com.ut.mini.UTHitBuilders.UTHitBuilder;
import com.ut.mini.UTHitBuilders.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

public final class VideoStatAdapter implements StatTracker {
    public void trackEvent(HashMap<String, String> map) {
        String action;
        if (map != null) {
            action = map.get("ev_ac");
            if (action != null) {
                // The hash check only narrows the choice, and equals confirms the exact action. An
                // action matching neither produces no re-keyed hit.
                int hashCode = action.hashCode();
                if (hashCode != -892054850) {
                    if (hashCode == 106746833 && action.equals("pl_vd")) {
                        // Source keys are renamed here; for example, rst becomes result and st
                        // becomes load_tm. Keys absent from the map become null values.
                        Map playStats = MapsKt.mapOf(new Pair("result", map.get("rst")), new Pair("load_tm", map.get("st")), new Pair("video_tm", map.get("video_tm")), new Pair("spm", map.get("spm")), new Pair("ev_ct", map.get("ev_ct")), new Pair("reco_id", map.get("reco_id")), new Pair("item_id", map.get("item_id")), new Pair("item_type", map.get("item_type")), new Pair("style_type", map.get("style_type")), new Pair("topic_id", map.get("topic_id")));
                        String page = map.get("page");
                        // A play or stop event without page throws a NullPointerException before
                        // anything is sent.
                        if (page != null) {
                            Intrinsics.checkExpressionValueIsNotNull(page, "it[UTStatDef.PAGE]!!");
                            sendStat(page, 12002, "video_play", null, null, playStats);
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    }
                } else if (action.equals("stp_vd")) {
                    // Stop events also carry ac set to vdtm, and they map end_type to end_status.
                    Map endStats = MapsKt.mapOf(new Pair("ac", "vdtm"), new Pair("result", map.get("rst")), new Pair("load_tm", map.get("st")), new Pair("video_tm", map.get("video_tm")), new Pair("end_status", map.get("end_type")), new Pair("spm", map.get("spm")), new Pair("ev_ct", map.get("ev_ct")), new Pair("reco_id", map.get("reco_id")), new Pair("item_id", map.get("item_id")), new Pair("item_type", map.get("item_type")), new Pair("style_type", map.get("style_type")), new Pair("topic_id", map.get("topic_id")));
                    String endPage = map.get("page");
                    if (endPage != null) {
                        Intrinsics.checkExpressionValueIsNotNull(endPage, "it[UTStatDef.PAGE]!!");
                        // The pl_tm entry is passed as the hit's value, whereas play events send
                        // no label and no value.
                        sendStat(endPage, 12003, "video_end", null, map.get("pl_tm"), endStats);
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            }
            action = map.get("ev_ac");
            // Play and stop events go to UT, all other events to DorreRix
            if (action != null && ((action.hashCode() == -892054850 && action.equals("stp_vd")) || action.equals("pl_vd"))) {
                UTCustomHitBuilder utEventBuilder = new UTCustomHitBuilder("perf_video");
                // Removing page keeps it out of the properties, but it also deletes page from the
                // caller's map and from the log line below.
                utEventBuilder.setEventPage(map.remove("page"));
                utEventBuilder.setProperties(map);
                UTAnalytics instance = UTAnalytics.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(instance, "UTAnalytics.getInstance()");
                instance.getDefaultTracker().send(utEventBuilder.build());
            } else {
                // Other actions are merged into a builder after fixed ev_ct and arg1 entries, then
                // recorded with a single-count metric.
                MapBuilder params = MapBuilder.newInstance();
                params.build("ev_ct", "perf_video");
                params.build("arg1", "perf_video");
                params.build(map);
                UTAnalytics.getInstance();
                DorreRix dorreRix = DorreRix.getInstance("wa_com.alibaba.analytics");
                DorreRix.Metric metric = new DorreRix.Metric("value", 1L, 1);
                DorreRix.Attributes attributes = h.g.util.TextUtil.newDorreRix("lt", "ut");
                dorreRix.recordDefault(3600000, metric, h.g.util.TextUtil.appendLogFields(LogField.EVENTID, attributes, "65500", params));
            }
            LogInternal.d("VideoStatAdapter", "museSdkStat: " + map);
        }
    }

    /**
     * Builds one custom hit from the given fields and sends it on the default tracker. label and
     * value may be null, as trackEvent passes them.
     */
    public final void sendStat(String page, int eventId, String eventName, String label, String value, Map<String, String> map) {
        UTHitBuilder eventBuilder = new UTOriginalCustomHitBuilder(page, eventId, eventName, label, value, map);
        UTAnalytics instance = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "UTAnalytics.getInstance()");
        instance.getDefaultTracker().send(eventBuilder.build());
    }
}
