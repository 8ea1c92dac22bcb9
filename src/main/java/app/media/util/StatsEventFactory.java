/*
 * Singleton factory for media engine stats events; each createEvent call returns a new StatsEvent
 * named "media_stats".
 */
package app.media.util;

import app.stats.event.StatsEvent;

/**
 * Makes the media engine's stats events.
 */
public final class StatsEventFactory {
    private static final StatsEventFactory INSTANCE = new StatsEventFactory();

    private StatsEventFactory() {
    }

    public static StatsEventFactory getInstance() {
        return INSTANCE;
    }

    public StatsEvent createEvent() {
        return new StatsEvent("media_stats");
    }
}
