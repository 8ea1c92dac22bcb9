/*
 * Collects string stats in a map; report logs them, passes them to the static listener as a
 * VideoStatAdapter when one is set, then clears the map for the next batch.
 */
package app.video.meta;

import app.sdk.stat.StatListener;
import app.log.Logger;
import app.video.player.VideoStatAdapter;

import java.util.HashMap;

public class MuseStat {

    public static StatListener listener;

    public HashMap<String, String> stats = new HashMap<>();

    public void report() {
        Logger.info("VIDEO.MuseStat", stats.toString());

        if (null != listener) {
            ((VideoStatAdapter) listener).trackEvent(stats);
        }

        this.stats.clear();
    }
}
