package app.experiment;

import java.util.HashMap;

import spacex.experiment.ExperimentSource;

/** An experiment source that takes the spacex request reports. */
public interface ExperimentCallback extends ExperimentSource {
    void send(HashMap<String, String> params);
}
