/*
 * Keeps the experiment configuration in memory, grouped by scenario id, and moves it between the
 * network, the exp_config preference and callers. loadCache rebuilds the map from the stored JSON
 * when a fetch time was saved. fetchExperimentConfig requests new data and rebuilds the map on a
 * usable response. commit writes all experiments back as JSON on a worker thread. Each rebuild
 * fills a new map and then swaps the volatile scenarios reference, so a reader gets either the old
 * map or the new one, never a half-built one. Reading a scenario's params marks its experiments
 * ACTIVE, and the triggered queries report only ACTIVE ones.
 */
package spacex.service;

import android.text.TextUtils;

import app.util2.AppUtils;
import app.json.GsonHolder;

import com.uc.spacex.model.experiment.ExperimentResponseData;
import com.uc.spacex.model.experiment.model.Experiment;

import spacex.service.fetch.FetchCallback;
import spacex.service.fetch.FetchError;
import spacex.service.fetch.FetchRunner;
import app.http.HttpRequest;
import app.http.HttpResponse;
import spacex.service.scenario.Scenario;
import app.thread2.ThreadUtils;
import spacex.util.SpacexLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 实验管理器.
 *
 */
public class ExperimentManager {
    /**
     * This class replaces the map whole and never edits a published map in place.
     */
    public volatile ConcurrentMap<String, Scenario> scenarios = new ConcurrentHashMap<>();
    /**
     * Set by loadCache and cleared by reset. commit writes nothing while it is false.
     */
    public volatile boolean initialized = false;
    /**
     * Start time of the latest fetch, or the saved value read by loadCache. It is persisted under
     * last_load_time only when a response carries data.
     */
    public volatile long lastFetchTime = 0L;
    /**
     * Time of the fetch whose data was last applied, or the saved value read by loadCache.
     */
    public volatile long lastLoadTime = 0L;

    /**
     * 用缓存数据更新实验配置.
     */
    public final void updateCacheData(List<Experiment> experiments) {
        // A null list empties the map. Otherwise experiments with id 0 or an empty scenario id are
        // skipped and the rest are grouped by scenario. Unlike updateFetchData, this leaves each
        // experiment's local status as parsed.
        if (experiments == null) {
            scenarios = new ConcurrentHashMap<>();
            return;
        }
        ConcurrentMap<String, Scenario> tmpScenarioMap = new ConcurrentHashMap<String, Scenario>();

        for (Experiment item : experiments) {
            if (item == null || item.getExperimentId() == 0) {
                continue;
            }

            String scenarioId = item.getScenarioId();
            if (TextUtils.isEmpty(scenarioId)) {
                continue;
            }
            // The first experiment of a scenario creates its Scenario, and later ones with the
            // same id join it.
            if (!tmpScenarioMap.containsKey(scenarioId)) {
                tmpScenarioMap.put(scenarioId, new Scenario(scenarioId));
            }
            Scenario scenario = tmpScenarioMap.get(scenarioId);
            scenario.addExperiment(item);
        }
        scenarios = tmpScenarioMap;
    }

    /**
     * 实验配置落地存储.
     */
    public void commit() {
        // Nothing is written before loadCache has run or after a reset.
        if (!initialized) {
            SpacexLog.warn("Spacex_FExperimentManager", "commit() 实验配置还没有初始化");
            return;
        }

        if (scenarios == null) {
            SpacexLog.warn("Spacex_FExperimentManager", "commit() 场景配置数据为空");
            return;
        }
        SpacexLog.info("Spacex_FExperimentManager", " commit() 更新时间 = " + lastFetchTime);
        // The runnable reads scenarios when it runs, so it stores whatever map is current then,
        // which may differ from the one checked above.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<Experiment> experiments = new ArrayList<>();
                for (Map.Entry<String, Scenario> entry : scenarios.entrySet()) {
                    experiments.addAll(entry.getValue().experiments.values());
                }
                try {
                    // The experiments of all scenarios go into one flat list, so loading rebuilds
                    // the grouping from each experiment's scenario id.
                    AppUtils.putStringPref("exp_config", GsonHolder.toJson(experiments));
                } catch (Throwable e) {
                    SpacexLog.error("Spacex_FExperimentManager", "commit() 配置落地错误:", e);
                    return;
                }

                SpacexLog.info("Spacex_FExperimentManager", "commit() 配置落地成功");
            }
        });
    }

    /**
     * 从缓存加载Response配置.
     */
    public boolean loadCache() {
        SpacexLog.info("Spacex_FExperimentManager", "loadCache() 开始--->");

        // Set before any early return, so commit is allowed even when no cache exists.
        initialized = true;

        // Both times come from last_load_time. A missing or zero value means nothing was ever
        // fetched, so the cached JSON is ignored. A non-numeric value throws out of this method
        // after initialized is already true.
        lastFetchTime = Long.parseLong(AppUtils.getStringPref("last_load_time", "0"));
        lastLoadTime = Long.parseLong(AppUtils.getStringPref("last_load_time", "0"));
        if (lastFetchTime == 0) {
            return false;
        }

        String cjsonStr = AppUtils.getStringPref("exp_config", "");
        try {
            // A parse failure is logged and leaves the current map unchanged, while a null parse
            // result empties it.
            List<Experiment> jsons = GsonHolder.INSTANCE.fromJson(cjsonStr, Experiment.class);
            SpacexLog.info("Spacex_FExperimentManager", "loadCache() 解析实验jsonSize ---> " + (jsons == null ? "null" : jsons.size()));
            updateCacheData(jsons);
        } catch (Throwable e) {
            SpacexLog.error("Spacex_FExperimentManager", "loadCache() 解析实验json错误:", e);
        }

        SpacexLog.info("Spacex_FExperimentManager",
                "loadCache() 场景Size=" + (scenarios != null ? scenarios.size() : "null") + ", 更新时间 = " + lastFetchTime);
        // Returns true whenever a saved time exists, even if parsing failed.
        return true;
    }

    /**
     * 更新实验配置.
     */
    public void updateFetchData(List<Experiment> experiments) {
        // A null list calls reset, which also clears initialized, so commit stops writing until
        // loadCache runs again. The fetch path passes an empty list instead of null.
        if (experiments == null) {
            reset();
            SpacexLog.info("Spacex_FExperimentManager", "updateFetchData() 实验为空");
            return;
        }

        ConcurrentMap<String, Scenario> tmpScenarioMap = new ConcurrentHashMap<String, Scenario>();

        for (Experiment item : experiments) {
            if (item == null || item.getExperimentId() == 0) {
                continue;
            }

            String scenarioId = item.getScenarioId();
            if (TextUtils.isEmpty(scenarioId)) {
                continue;
            }
            if (!tmpScenarioMap.containsKey(scenarioId)) {
                tmpScenarioMap.put(scenarioId, new Scenario(scenarioId));
            }
            Scenario scenario = tmpScenarioMap.get(scenarioId);
            ExperimentStatus status;
            // Still reads the old map, because the new one is swapped in only after the loop.
            Scenario oldScenario = scenarios.get(scenarioId);

            // 与旧配置相同的实验保留其本地状态
            if (oldScenario != null) {
                Experiment oldExperiment = oldScenario.experiments.get(item.getExperimentId());
                // A local status carries over only when the new experiment equals the old one with
                // the same id in the same scenario, and the old one had left INIT. Example:
                // experiment 7, ACTIVE and unchanged, stays ACTIVE; if its config differs, it goes
                // back to INIT.
                if (item.equals(oldExperiment) && oldExperiment.getExperimentLocalStatus() != ExperimentStatus.INIT) {
                    status = oldExperiment.getExperimentLocalStatus();
                } else {
                    status = ExperimentStatus.INIT;
                }
            } else {
                status = ExperimentStatus.INIT;
            }

            item.setExperimentLocalStatus(status);

            scenario.addExperiment(item);

            SpacexLog.info("Spacex_FExperimentManager", "updateFetchData() 实验配置: " + item);
        }
        scenarios = tmpScenarioMap;
        if (scenarios == null) {
            reset();
            SpacexLog.error("Spacex_FExperimentManager", "updateFetchData() 失败");
        } else {
            SpacexLog.info("Spacex_FExperimentManager", "updateFetchData() 成功");
        }
    }

    /**
     * 重置所有数据.
     */
    public synchronized void reset() {
        // Synchronized on this manager, the same monitor the fetch response holds while it applies
        // new data, so a reset cannot interleave with that update.
        if (scenarios != null) {
            SpacexLog.info("Spacex_FExperimentManager",
                    " reset() 场景配置数据 keySet = " + scenarios.keySet().toString() + ", 更新时间 = " + lastFetchTime);
        }

        scenarios = new ConcurrentHashMap<String, Scenario>();
        // Clears only lastFetchTime. lastLoadTime and the stored last_load_time preference keep
        // their values.
        lastFetchTime = 0L;
        initialized = false;
    }

    /**
     * 网络拉取实验配置.
     *
     * @param params 实验请求参数.
     * @param callback 实验回调监听.
     */
    public void fetchExperimentConfig(final Map<String, String> params, final FetchCallback callback) {
        try {
            SpacexLog.info("Spacex_FExperimentManager", "fetchExperimentConfig() 最新一次拉取配置时间=" + lastFetchTime);
            // Recorded when the request starts, before any answer arrives. This start time is the
            // value saved once data is applied.
            lastFetchTime = System.currentTimeMillis();

            HttpRequest request = AppUtils.buildExperimentRequest(params);
            new FetchRunner().fetch(request, new FetchCallback() {
                @Override
                public void onError(FetchError error) {
                    if (callback != null) {
                        callback.onError(error);
                    }
                    SpacexLog.warn("Spacex", "错误码:" + error.code + " 同步实验数据失败:" + error.message);
                }

                @Override
                public void onResponse(HttpResponse response) {
                    // The caller's callback runs before the response is checked, so it hears of
                    // any response, even a null or unsuccessful one.
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                    String info;
                    if (response == null) {
                        info = "同步实验数据失败，请求失败。";
                        SpacexLog.warn("Spacex", info);
                        return;

                    }

                    if (!response.isSuccess()) {
                        info = "同步实验数据失败。" + "code=" + response.getCode() + ", message=" + response.getMessage()
                                + ", httpCode=" + response.getHttpResponseCode();
                        SpacexLog.warn("Spacex", info);
                        return;

                    }

                    // Data is used only after three checks pass: a non-null response, isSuccess,
                    // and both data forms non-null. Each failure is only logged, and the old map
                    // stays.
                    if (response.getDataJsonObject() == null || response.getData() == null) {
                        SpacexLog.warn("Spacex", "同步实验数据失败，返回结果为空。");
                        return;
                    }

                    if (response.getData() != null) {
                        ExperimentResponseData result = (ExperimentResponseData) response.getData();
                        // The saved time, lastLoadTime and the map change together under this
                        // manager's monitor. An empty list from the server empties the map without
                        // clearing initialized.
                        synchronized (ExperimentManager.this) {
                            AppUtils.putStringPref("last_load_time", "" + lastFetchTime);
                            lastLoadTime = lastFetchTime;
                            List<Experiment> experimentList = result.experiments;
                            if (experimentList == null) {
                                experimentList = new ArrayList<>();
                            }
                            updateFetchData(experimentList);
                        }
                    }
                }
            });

        } catch (Throwable e) {

            // Exceptions thrown while building or starting the request are only logged here.
            SpacexLog.error("Spacex_FExperimentManager", "fetchExperimentConfig() 错误", e);
        }
    }

    /**
     * The experiments of a scenario as experiment id -> scenario id; reading them triggers them
     * (their local status becomes ACTIVE).
     */
    public Map<String, String> getExperimentParams(String sceneId) {
        // Example: scenario s1 with experiments 3 and 5 gives {"3":"s1","5":"s1"}, and both
        // experiments become ACTIVE, so they then appear in getTriggeredExperiments. A null or
        // unknown id returns an empty map.
        Map<String, String> params = new HashMap<>();
        Scenario scenario = sceneId == null ? null : scenarios.get(sceneId);
        if (scenario != null) {
            for (Experiment experiment : scenario.experiments.values()) {
                experiment.setExperimentLocalStatus(ExperimentStatus.ACTIVE);
                params.put(String.valueOf(experiment.getExperimentId()), scenario.scenarioId);
            }
        }
        return params;
    }

    /** The triggered (ACTIVE) experiments of every scenario, as experiment id -> scenario id. */
    public Map<String, String> getTriggeredExperiments() {
        Map<String, String> ids = new HashMap<>();
        // Keys are experiment ids, so an id present in two scenarios keeps only the scenario
        // visited last.
        for (String scenarioId : scenarios.keySet()) {
            ids.putAll(getTriggeredExperiments(scenarioId));
        }
        return ids;
    }

    /** The triggered (ACTIVE) experiments of one scenario, as experiment id -> scenario id. */
    public Map<String, String> getTriggeredExperiments(String scenarioId) {
        Map<String, String> ids = new HashMap<>();
        // A null or unknown scenario id gives an empty map.
        Scenario scenario = scenarioId == null ? null : scenarios.get(scenarioId);
        if (scenario != null) {
            for (Experiment experiment : scenario.experiments.values()) {
                if (experiment.getExperimentLocalStatus() == ExperimentStatus.ACTIVE) {
                    ids.put(String.valueOf(experiment.getExperimentId()), scenarioId);
                }
            }
        }
        return ids;
    }
}
