// Stand-in for one SpaceX experiment: id, scenario and the project's local ExperimentStatus; equal by id and scenario.
package com.uc.spacex.model.experiment.model;

import spacex.service.ExperimentStatus;

public class Experiment {
    public long experimentId;
    public String scenarioId;
    public ExperimentStatus experimentLocalStatus;

    public long getExperimentId() {
        return experimentId;
    }

    public String getScenarioId() {
        return scenarioId;
    }

    public ExperimentStatus getExperimentLocalStatus() {
        return experimentLocalStatus;
    }

    public void setExperimentLocalStatus(ExperimentStatus status) {
        experimentLocalStatus = status;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Experiment)) {
            return false;
        }
        Experiment other = (Experiment) o;
        return experimentId == other.experimentId
                && (scenarioId == null ? other.scenarioId == null : scenarioId.equals(other.scenarioId));
    }

    @Override
    public int hashCode() {
        return (int) (experimentId ^ (experimentId >>> 32)) * 31 + (scenarioId == null ? 0 : scenarioId.hashCode());
    }
}
