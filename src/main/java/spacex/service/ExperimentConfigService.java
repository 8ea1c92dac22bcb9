/*
 * Wraps one ExperimentManager behind a lazily built singleton, adding a static enabled switch and
 * logging exceptions instead of passing them on. getInstance loads the cached experiments before
 * it publishes the instance. The switch defaults to true and is refreshed from the exp_enable
 * preference by commit2 and fetchExperiments. Each read method returns an empty map when the
 * switch is off; otherwise it copies the manager's result into a new HashMap.
 */
package spacex.service;

import app.util2.AppUtils;

import spacex.service.fetch.FetchCallback;
import spacex.util.SpacexLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 实验配置服务类.
 *
 */
public class ExperimentConfigService {
    public ExperimentManager manager;

    /**
     * volatile so that the double-checked read in getInstance sees a fully built service.
     */
    public static volatile ExperimentConfigService instance;

    /**
     * Gates the three read methods. fetchExperiments and commit2 overwrite it from the exp_enable
     * preference.
     */
    public static boolean enabled = true;

    public ExperimentConfigService() {
        manager = new ExperimentManager();
    }

    public static ExperimentConfigService getInstance() {
        if (instance == null) {
            synchronized (ExperimentConfigService.class) {
                if (instance == null) {
                    ExperimentConfigService created = new ExperimentConfigService();
                    // The cache is loaded before instance is assigned, so no other thread can
                    // obtain a service that has not loaded it.
                    created.loadCache2();
                    instance = created;
                    SpacexLog.info("Spacex_ExperimentConfigService", "init");
                }
            }
        }
        return instance;
    }

    /**
     * Persists the current scenarios first, then refreshes the switch. A commit exception is
     * logged and does not stop the refresh.
     */
    public void commit2() {
        try {
            try {
                manager.commit();
            } catch (Exception e) {
                SpacexLog.warn("Spacex_ExperimentConfigService", "commit() 错误", e);
            }
            ExperimentConfigService.enabled = AppUtils.getBooleanPref("exp_enable", true);
        } catch (Throwable th) {
            SpacexLog.error("Spacex_ExperimentConfigService", "fetchExpConfig() 获取实验配置开关失败:", th);
        }
    }

    /**
     * 获取实验参数.
     *
     * @param sceneId 场景配置id.
     * @return 实验参数.
     */
    public Map<String, String> getExperimentParams2(String sceneId) {
        Map<String, String> result = new HashMap<String, String>();
        try {
            if (!enabled) {
                SpacexLog.info("Spacex_ExperimentConfigService", "getExperimentParams() 获取配置参数已经关闭");
                return result;
            }
            // If the manager throws, the warning is logged and the still-empty result is returned.
            Map<String, String> params = manager.getExperimentParams(sceneId);
            result.putAll(params);
        } catch (Exception e) {
            SpacexLog.warn("Spacex_ExperimentConfigService", "getExperimentParams() 获取配置参数错误", e);
        }
        return result;
    }

    /**
     * 获取已触发的实验.
     *
     * @return 已触发的实验.
     */
    public Map<String, String> getTriggeredExperiments() {
        Map<String, String> result = new HashMap<String, String>();
        try {
            if (!enabled) {
                SpacexLog.info("Spacex_ExperimentConfigService", "getTriggeredExpIds() 获取配置参数已经关闭");
                return result;
            }
            Map<String, String> ids = manager.getTriggeredExperiments();
            result.putAll(ids);
        } catch (Exception e) {
            SpacexLog.warn("Spacex_ExperimentConfigService", "getTriggeredExpIds() 获取配置参数错误", e);
        }
        return result;
    }

    /**
     * 网络拉取实验配置.
     *
     * @param params 参数
     * @param callback 回调函数
     */
    public void fetchExperiments(Map<String, String> params, FetchCallback callback) {
        try {
            try {
                // The switch is read fresh on each fetch, so turning it off stops fetching and
                // also empties every later read.
                ExperimentConfigService.enabled = AppUtils.getBooleanPref("exp_enable", true);
            } catch (Throwable th) {
                SpacexLog.error("Spacex_ExperimentConfigService", "fetchExpConfig() 获取实验配置开关失败:", th);
            }
            SpacexLog.info("Spacex_ExperimentConfigService", "fetchExpConfig() exp enable=" + ExperimentConfigService.enabled);
            if (!ExperimentConfigService.enabled) {
                SpacexLog.warn("Spacex_ExperimentConfigService", "fetchExpConfig() 网络拉取实验配置已关闭");
                // When the switch is off, the callback is never called, so the caller's fetch
                // status stays as it was.
                return;
            }
            manager.fetchExperimentConfig(params, callback);
            SpacexLog.info("Spacex_ExperimentConfigService", "fetchExpConfig() 网络拉取配置完成");
        } catch (Exception e) {
            SpacexLog.warn("Spacex_ExperimentConfigService", "fetchExpConfig() 网络拉取配置错误", e);
        }
    }

    /**
     * 获取服务端已触发的实验.
     *
     * @return 服务端已触发的实验.
     */
    public Map<String, String> getTriggeredExperiments(String apiKey) {
        Map<String, String> result = new HashMap<String, String>();
        try {
            if (!enabled) {
                SpacexLog.info("Spacex_ExperimentConfigService", "getTriggeredExpIds() 获取配置参数已经关闭");
                return result;
            }
            // Only ACTIVE experiments of the scenario with this key are returned.
            Map<String, String> ids = manager.getTriggeredExperiments(apiKey);
            result.putAll(ids);
        } catch (Exception e) {
            SpacexLog.warn("Spacex_ExperimentConfigService", "getTriggeredExpIds() 获取配置参数错误", e);
        }
        return result;
    }

    /**
     * 加载缓存的实验配置.
     */
    public void loadCache2() {
        try {
            // An exception is logged, and the manager keeps whatever loadCache had already set,
            // including initialized.
            manager.loadCache();
        } catch (Exception e) {
            SpacexLog.warn("Spacex_ExperimentConfigService", "loadCache() 错误", e);
        }
    }
}
