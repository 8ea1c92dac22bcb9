/*
 * Reports a map of message stats for one event id and project id.
 */
package app.push.api;

import java.util.Map;

public interface StatsReporter {
  void reportStats(String eventId, String projectId, Map<String, String> messageStats);
}
