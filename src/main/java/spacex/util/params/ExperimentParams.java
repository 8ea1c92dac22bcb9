/*
 * Holds one eagerly created instance with an empty parameter map, plus the experiment source that
 * SpacexManager's constructor stores. The private constructor means only the Holder creates it.
 */
package spacex.util.params;

import spacex.experiment.ExperimentSource;

import java.util.HashMap;

/**
 * 实验参数缓存类.
 *
 */
public class ExperimentParams {
    // 静态内部类持有单例，第一次加载内部类时初始化
    public static class Holder {
        public static ExperimentParams instance = new ExperimentParams();
        public static ExperimentParams getInstance() {
            return instance;
        }
    }

    public HashMap<String, String> params;
    public ExperimentSource experimentSource;

    private ExperimentParams() {
        params = new HashMap<String, String>();
    }
}
