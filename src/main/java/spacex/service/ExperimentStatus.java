package spacex.service;

/**
 * 实验状态.
 *
 */
public enum ExperimentStatus {
    /**
     * 初始化.
     */
    INIT,

    /**
     * 活跃.
     */
    ACTIVE,
}
