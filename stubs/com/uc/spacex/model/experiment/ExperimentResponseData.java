// Stand-in for the SpaceX experiment fetch answer: the list of experiments.
package com.uc.spacex.model.experiment;

import com.uc.spacex.model.experiment.model.Experiment;

import java.util.List;

public class ExperimentResponseData {
    public List<Experiment> experiments;
}
