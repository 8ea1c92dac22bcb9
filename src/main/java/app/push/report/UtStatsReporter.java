package app.push.report;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

import app.push.api.StatsReporter;

/** Sends the push stats as UT custom hits: the event id is the label, the project id a property. */
public final class UtStatsReporter implements StatsReporter {
    @Override
    public void reportStats(String eventId, String projectId, Map<String, String> messageStats) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventId);
        builder.setProperty("project_id", projectId);
        if (messageStats != null) {
            builder.setProperties(messageStats);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
