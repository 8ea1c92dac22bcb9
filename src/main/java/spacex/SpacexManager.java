/*
 * Public entry point to the experiment module. The constructor copies the config into the shared
 * SpacexContext, starts a FetchTask with this manager as its listener, and records the experiment
 * source in ExperimentParams. Queries and the on/off switch delegate to the
 * ExperimentConfigService singleton. syncExperiments runs one network fetch at a time on a
 * ThreadUtils worker, guarded by the syncing flag, and the fetch callbacks move fetcher.status.
 */
package spacex;

import android.content.Context;
import android.content.SharedPreferences;

import app.util2.AppUtils;
import app.util.SystemUtil;

import spacex.experiment.ExperimentSource;
import spacex.service.ExperimentConfigService;
import spacex.service.fetch.FetchCallback;
import spacex.service.fetch.FetchError;
import spacex.service.fetch.FetchTask;
import spacex.service.fetch.SyncListener;
import app.http.HttpResponse;
import app.thread2.ThreadUtils;
import spacex.util.SpacexLog;
import spacex.util.params.ExperimentParams;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 实验模块对外Manager.
 *
 */
public class SpacexManager implements SyncListener {

    public FetchTask fetcher;
    /**
     * True from the moment a sync is accepted until its worker runnable finishes calling
     * fetchExperiments.
     */
    public AtomicBoolean syncing = new AtomicBoolean(false);
    /**
     * The params of the latest accepted sync, assigned on the worker thread.
     */
    public Map experiments;

    /**
     * 实验模块初始化操作.
     *
     * @param context Application ApplicationContext
     */
    public SpacexManager(Context context, SpacexConfig config) {
        // Forces the Spacex log level to ERROR, so debug, info and warn output is dropped.
        SpacexLog.level = SpacexLog.ERROR;
        SpacexContext.getInstance().context = context;
        if (config != null) {
            SpacexContext.getInstance().enabled = config.enabled;
            // An app id already present in the shared context wins over the one in the config.
            if (SystemUtil.isEmpty(SpacexContext.getInstance().getAppId())) {
                SpacexContext.getInstance().appId = config.appId;
            }
            SpacexContext.getInstance().channel = config.channel;
        } else {
            SpacexLog.error("Spacex", "spacex config is null");
        }

        // 实验数据同步任务
        this.fetcher = new FetchTask(this);
        this.fetcher.start();

        // 实验来源
        if (config != null) {
            ExperimentSource experimentSource = config.experimentSource;
            ExperimentParams.Holder.getInstance().experimentSource = experimentSource;
        }
    }

    /**
     * 开启或关闭实验开关.
     *
     * @param isOpen 实验开关，true:打开，false：关闭.
     */
    public void setExperimentEnabled(boolean isOpen) {
        Context context = SpacexContext.getInstance().getContext();
        // The preference is written only when a context is available, but commit2 runs either way.
        // It persists the scenarios and re-reads exp_enable into the service's static switch.
        if (context != null) {
            SharedPreferences sp = AppUtils.getPrefs("915CFF6099DD0D5DDCBE98F54AB3C001");
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("exp_enable", isOpen);
            editor.apply();
        }
        ExperimentConfigService.getInstance().commit2();
    }

    /**
     * 返回所有实验ID.
     *
     * @return 所有实验ID.
     */
    public Map<String, String> getTriggeredExperiments() {
        return ExperimentConfigService.getInstance().getTriggeredExperiments();
    }

    /**
     * 根据sceneId获取实验参数.
     *
     * @param sceneId 场景配置id.
     * @return 实验参数Map<String, String>.
     */
    public Map<String, String> getExperimentParams(String sceneId) {
        return ExperimentConfigService.getInstance().getExperimentParams2(sceneId);
    }

    /**
     * 同步实验数据.
     */
    public void syncExperiments(final Map<String, String> params) {
        SpacexLog.info("Spacex", "同步实验数据");
        // compareAndSet lets only one caller start a sync. Other calls are logged and dropped
        // until the flag clears.
        if (syncing.compareAndSet(false, true)) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    experiments = params;
                    ExperimentConfigService.getInstance().fetchExperiments(params, new FetchCallback() {
                        @Override
                        public void onError(FetchError error) {
                            // An error changes the status only while it is still INIT, so an
                            // earlier SUCCESS or FAIL is kept.
                            if (fetcher.status == FetchTask.Status.INIT) {
                                fetcher.status = FetchTask.Status.FAIL;
                            }
                        }

                        @Override
                        public void onResponse(HttpResponse response) {
                            fetcher.status = FetchTask.Status.SUCCESS;
                        }
                    });
                    // Cleared as soon as fetchExperiments returns, whether or not its callbacks
                    // have fired yet.
                    syncing.set(false);
                }
            });
        } else {
            SpacexLog.info("Spacex", "实验数据正在同步，忽略本次同步请求。");
        }

    }

    /**
     * 返回指定API的实验ID.
     *
     * @param apiKey 服务端api
     * @return 实验ID
     */
    public Map<String, String> getTriggeredExperiments(String apiKey) {
        return ExperimentConfigService.getInstance().getTriggeredExperiments(apiKey);
    }

}
