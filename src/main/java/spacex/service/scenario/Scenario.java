/*
 * Groups the Experiment objects of one scenario id in a ConcurrentHashMap keyed by experiment id.
 * Several threads can add at once, and adding an experiment with an existing id replaces the
 * earlier one.
 */
package spacex.service.scenario;

import com.uc.spacex.model.experiment.model.Experiment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The experiments of one scenario, by experiment id. */
public class Scenario {
    public final String scenarioId;
    public final Map<Long, Experiment> experiments = new ConcurrentHashMap<>();

    public Scenario(String scenarioId) {
        this.scenarioId = scenarioId;
    }

    public void addExperiment(Experiment experiment) {
        experiments.put(experiment.getExperimentId(), experiment);
    }
}
