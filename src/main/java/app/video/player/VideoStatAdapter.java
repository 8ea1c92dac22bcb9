package app.video.player;

import com.alibaba.analytics.core.model.LogField;
import com.uc.dorrerix.DorreRix;
import com.uc.sdk.ulog.LogInternal;

import app.sdk.core.StatTracker;
import h.e.e.map.MapBuilder;

import common.util.collection.MapUtils;

import h.w.a.o_2;
import h.w.a.r_2;
import h.w.a.s_2;

import java.util.HashMap;
import java.util.Map;

import w.i;

public final class VideoStatAdapter implements StatTracker {
    /**
     * Routes one stat map by its "ev_ac" action. A null map sends and logs nothing. The map is
     * changed in place: "page" is removed for play and stop events.
     */
    public void trackEvent(HashMap<String, String> map) {
        String action;
        if (map != null) {
            action = map.get("ev_ac");
            if (action != null) {
                int hashCode = action.hashCode();
                // The hash only narrows the branch; equals decides the action.
                if (hashCode != -892054850) {
                    if (hashCode == 106746833 && action.equals("pl_vd")) {
                        // Source keys are renamed, e.g. "rst" to result and "st" to load_tm;
                        // absent keys become null values.
                        Map playStats = MapUtils.mapOf(new i("result", map.get("rst")), new i("load_tm", map.get("st")), new i("video_tm", map.get("video_tm")), new i("spm", map.get("spm")), new i("ev_ct", map.get("ev_ct")), new i("reco_id", map.get("reco_id")), new i("item_id", map.get("item_id")), new i("item_type", map.get("item_type")), new i("style_type", map.get("style_type")), new i("topic_id", map.get("topic_id")));
                        String page = map.get("page");
                        // A play or stop event without "page" throws before any event is sent.
                        if (page != null) {
                            w.w.c.i.a((Object) page, "it[UTStatDef.PAGE]!!");
                            sendStat(page, 12002, "video_play", null, null, playStats);
                        } else {
                            w.w.c.i.a();
                            throw null;
                        }
                    }
                } else if (action.equals("stp_vd")) {
                    // Same fields as play, plus ac "vdtm", with end_type renamed to end_status;
                    // pl_tm is sent as the event value.
                    Map endStats = MapUtils.mapOf(new i("ac", "vdtm"), new i("result", map.get("rst")), new i("load_tm", map.get("st")), new i("video_tm", map.get("video_tm")), new i("end_status", map.get("end_type")), new i("spm", map.get("spm")), new i("ev_ct", map.get("ev_ct")), new i("reco_id", map.get("reco_id")), new i("item_id", map.get("item_id")), new i("item_type", map.get("item_type")), new i("style_type", map.get("style_type")), new i("topic_id", map.get("topic_id")));
                    String endPage = map.get("page");
                    if (endPage != null) {
                        w.w.c.i.a((Object) endPage, "it[UTStatDef.PAGE]!!");
                        sendStat(endPage, 12003, "video_end", null, map.get("pl_tm"), endStats);
                    } else {
                        w.w.c.i.a();
                        throw null;
                    }
                }
            }
            action = map.get("ev_ac");
            // Play and stop events go to UT, all other events to DorreRix
            if (action != null && ((action.hashCode() == -892054850 && action.equals("stp_vd")) || action.equals("pl_vd"))) {
                // Play and stop events are sent twice: once through sendStat above and once here
                // as perf_video.
                r_2 utEventBuilder = new r_2("perf_video");
                // Because "page" is removed here, the log line below no longer shows it.
                utEventBuilder.a(map.remove("page"));
                utEventBuilder.a(map);
                o_2 instance = o_2.b_3;
                w.w.c.i.a(instance, "UTAnalytics.getInstance()");
                instance.a().a(utEventBuilder.a());
            } else {
                MapBuilder newInstance = MapBuilder.newInstance();
                newInstance.build("ev_ct", "perf_video");
                newInstance.build("arg1", "perf_video");
                newInstance.build(map);
                o_2.c();
                DorreRix instance2 = DorreRix.a("wa_com.alibaba.analytics");
                DorreRix.f metric = new DorreRix.f("value", 1L, 1);
                DorreRix.g initLogTypeValue = h.g.b.a.a.e("lt", "ut");
                instance2.a(3600000, metric, h.g.b.a.a.a(LogField.EVENTID, initLogTypeValue, "65500", newInstance));
            }
            LogInternal.d("VideoStatAdapter", "museSdkStat: " + map);
        }
    }

    /**
     * Sends one custom event; label and value may be null.
     */
    public final void sendStat(String page, int eventId, String eventName, String label, String value, Map<String, String> map) {
        s_2 eventBuilder = new h.w.a.c0.c(page, eventId, eventName, label, value, map);
        o_2 instance = o_2.b_3;
        w.w.c.i.a(instance, "UTAnalytics.getInstance()");
        instance.a().a(eventBuilder.a());
    }
}
