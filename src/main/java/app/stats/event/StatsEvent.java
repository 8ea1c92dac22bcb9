package app.stats.event;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

/**
 * One media stats event: key/value fields, sent as a custom analytics event.
 */
public class StatsEvent {
    public final String name;
    public final UTHitBuilders.UTCustomHitBuilder builder;

    public StatsEvent(String name) {
        this.name = name;
        this.builder = new UTHitBuilders.UTCustomHitBuilder(name);
    }

    /** Adds fields given as alternating keys and values. */
    public StatsEvent putAll(Object[] keyValues) {
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            builder.setProperty(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        return this;
    }

    public void commit() {
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public void send() {
        commit();
    }
}
