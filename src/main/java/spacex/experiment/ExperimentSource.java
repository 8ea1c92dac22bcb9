package spacex.experiment;

/**
 * 实验来源.
 *
 */
public interface ExperimentSource {
}
