package com.base.stat.track.util;

import android.app.Activity;

import com.ut.mini.UTAnalytics;

/** The event category ("ev_ct") that a page set among its UT page properties; "" when it set none. */
public final class EventContentHelper {
    private EventContentHelper() {
    }

    public static String getEvCt(Activity activity) {
        String evCt = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(activity).get("ev_ct");
        return evCt == null ? "" : evCt;
    }
}
