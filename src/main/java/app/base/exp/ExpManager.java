/*
 * Wraps the spacex experiment manager so callers get empty results, not failures, before it is set
 * up. Each call reads the initializer again, so results begin to appear once initialization has
 * finished.
 */
package app.base.exp;

import java.util.HashMap;
import java.util.Map;

import app.config.ConfigReader;
import spacex.SpacexInitializer;
import spacex.SpacexManager;

/** The app's view of its A/B experiments (spacex) and of the CMS ab_id. */
public final class ExpManager {
    public static final ExpManager INSTANCE = new ExpManager();

    private SpacexManager manager() {
        // Null until SpacexInitializer.initialized is true; each method below checks for this.
        return SpacexInitializer.initialized ? SpacexInitializer.Holder.instance.manager : null;
    }

    public Map<String, String> getExpsParam(String sceneId) {
        SpacexManager manager = manager();
        // Returns a new empty HashMap while spacex is not initialized.
        return manager == null ? new HashMap<String, String>() : manager.getExperimentParams(sceneId);
    }

    public Map<String, String> getAllTriggeredExpIds() {
        SpacexManager manager = manager();
        return manager == null ? new HashMap<String, String>() : manager.getTriggeredExperiments();
    }

    /** Starts a new experiment sync. */
    public void refresh() {
        SpacexManager manager = manager();
        if (manager != null) {
            manager.syncExperiments(new HashMap<String, String>());
        }
    }

    public String getAbId() {
        // Falls back to the empty string when the config has no ab_id.
        return ConfigReader.Companion.getString("ab_id", "");
    }
}
