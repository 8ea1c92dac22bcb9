/*
 * Times how long each video item stays on screen and reports each span as a "video_stay" custom
 * hit through the default UTAnalytics tracker. A caller starts a timer per item id with
 * startStayTime and ends it with flushStayTime; both share the entries map, whose PageParams
 * timestamp is either a start time from SystemClock.elapsedRealtime() or 0 once flushed. As a
 * lifecycle observer it flushes every timer on pause without dropping entries, then restarts them
 * all on resume, so time spent in the background is not counted.
 */
package com.garrovan.business.feed.card.video.stat;

import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTCustomHitBuilder;
import app.ui.params.PageParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Measures how long each video item stays on screen and reports it as a "video_stay" event.
 */
public final class VideoStayTimeHelper implements LifecycleEventObserver {

    /**
     * Item id to its pending timer, page and event properties; a timestamp of 0 marks an entry
     * already reported and not yet restarted.
     */
    public final HashMap<String, PageParams> entries = new HashMap<>();

    /**
     * Null source or event throws before any timer is touched; only ON_PAUSE and ON_RESUME act,
     * every other event is ignored.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (source == null) {
            Intrinsics.checkParameterIsNotNull(source, "source");
            throw null;
        } else if (event == null) {
            Intrinsics.checkParameterIsNotNull(event, "event");
            throw null;
        } else {
            Iterator itr;
            switch (event) {
                // Flushes with removeCache false, so the map is not changed while its entry set is
                // being iterated and every item can be restarted on resume.
                case ON_PAUSE:
                    for (Map.Entry entry : this.entries.entrySet()) {
                        String itemID = (String)entry.getKey();
                        this.flushStayTime(itemID, false);
                    }
                    break;
                // Restarts every cached timer, including ones already flushed directly by a caller
                // before the pause.
                case ON_RESUME:
                    itr = this.entries.entrySet().iterator();
                    while (itr.hasNext()) {
                        PageParams entry = (PageParams)((Map.Entry)itr.next()).getValue();
                        entry.timestamp = SystemClock.elapsedRealtime();
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Reports elapsed time since the stored start and zeroes the start, so a second flush without
     * a restart sends nothing. Example: started at 10000 ms, flushed at 12500 ms, so 2500 is sent
     * as the event duration.
     */
    public final void flushStayTime(String itemId, boolean removeCache) {
        if (itemId == null) {
            Intrinsics.checkParameterIsNotNull(itemId, "itemId");
            throw null;
        }
            PageParams pageParams = (PageParams)this.entries.get(itemId);
            // Unknown ids and already flushed entries (timestamp 0) are skipped silently.
            if (pageParams != null && pageParams.timestamp > 0L) {
                long dur = SystemClock.elapsedRealtime() - pageParams.timestamp;
                // Zeroed before sending so a repeat flush, or an ON_PAUSE after this call, cannot
                // report the same span twice.
                pageParams.timestamp = 0L;
                if (dur > 0L) {
                    UTCustomHitBuilder builder1 = new UTCustomHitBuilder("video_stay");
                    builder1.setEventPage(pageParams.page);
                    builder1.setDurationOnEvent(dur);
                    Map params = pageParams.params;
                    builder1.setProperties(params);
                    UTAnalytics analytics = UTAnalytics.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(analytics, "UTAnalytics.getInstance()");
                    analytics.getDefaultTracker().send(builder1.build());
                    // Removal happens only after a positive duration was sent; with a zero
                    // duration the entry stays in the map with timestamp 0.
                    if (removeCache) {
                        entries.remove(itemId);
                    }
                }
            }

    }

    /**
     * Replaces any existing entry for the id, so calling it again restarts that item's timer from
     * now and discards the earlier unreported span.
     */
    public final void startStayTime(String itemId, Map<String, String> params) {
        if (itemId == null) {
            Intrinsics.checkParameterIsNotNull(itemId, "itemId");
            throw null;
        } else if (params == null) {
            Intrinsics.checkParameterIsNotNull(params, "params");
            throw null;
        } else {
            PageParams param = new PageParams(SystemClock.elapsedRealtime(), params);
            entries.put(itemId, param);
        }
    }
}
