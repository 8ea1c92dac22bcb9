package app.host.stats.tracking;

import java.util.HashMap;

import app.sdk.stat.StatListener;

/**
 * Video stats sink: takes one event as key/value pairs.
 */
public interface StatTracker extends StatListener {
    void trackEvent(HashMap<String, String> map);
}
