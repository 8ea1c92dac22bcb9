package spacex;

import spacex.experiment.ExperimentSource;

/**
 * Spacex配置类.
 *
 */
public class SpacexConfig {

    /**
     * 是否开启Spacex，默认不开启.
     */
    public boolean enabled = false;

    /**
     * 应用id.
     */
    public String appId;

    /**
     * 渠道.
     */
    public String channel;

    /**
     * 实验来源.
     */
    public ExperimentSource experimentSource;
}
