package spacex.service.fetch;

import java.util.Map;

/** Receives the start of an experiment sync. */
public interface SyncListener {
    void syncExperiments(Map<String, String> params);
}
