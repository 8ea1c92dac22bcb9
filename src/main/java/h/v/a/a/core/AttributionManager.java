/*
 * Decides whether attribution data is complete and when to activate, working on one ReportData
 * shared with the handlers in StateHolder. resolveStatus marks the payload FULL or PART.
 * retryGpFetch counts GP fetch attempts across restarts; at five it marks retries exhausted and
 * schedules activateAfterFull, which then activates through the config handler.
 */
package h.v.a.a.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import h.v.a.a.core.EventHandler;
import h.v.a.a.core.LogHandler;
import app.util.ApplicationContext;
import app.attr.core.TaskScheduler;
import app.attr.tracking.AttrManager;

public class AttributionManager {
    public ReportData data = new ReportData();
    public StateHolder stateHolder = new StateHolder(data);
    public boolean activated;
    /**
     * Kept only in memory. Once retryGpFetch sets it, resolveStatus stops waiting on GP info and
     * the extra check in activateAfterFull passes.
     */
    public boolean gpRetryExhausted;

    public void saveValue(String message, String value) {
        StateHolder holder = stateHolder;
        if (holder.eventHandler == null) {
            holder.eventHandler = new EventHandler(holder.reportData);
        }
        holder.eventHandler.upload(message, value);
    }

    public boolean hasNoDeviceId() {
        return TextUtils.isEmpty(data.deviceInfo.umidToken)
                || "000000000000000000000000".equals(data.deviceInfo.umidToken);
    }

    /**
     * 根据归因信息是否齐全确定激活上报模式（FULL / PART）
     */
    public String resolveStatus() {
        String mode;
        String afDistId = "";
        boolean gpReady = true;

        // With the first flag off or a null appsFlyer field, this side counts as ready without any
        // checks.
        if (!AttrManager.Holder.INSTANCE.settings.isFlagOne() || AttrManager.Holder.INSTANCE.appsFlyer == null) {
            gpReady = true;
        } else {
            Object obj = AttrManager.Holder.INSTANCE.settings.values.get("3cc7a099dc80c4ca0f8cd84c7bad2c2b");
            afDistId = obj != null ? (String) obj : "";
            String afAttrInfo = data.pubInfo.afAttrInfo;
            // Empty AF attribution info is backfilled from the stored setting. For example, an
            // empty afAttrInfo and a setting of "x" leave "x" in the payload and count as ready.
            if (TextUtils.isEmpty(afAttrInfo) && !TextUtils.isEmpty(afDistId)) {
                data.pubInfo.setAfAttrInfo(afDistId);
                afAttrInfo = afDistId;
            }

            gpReady = !TextUtils.isEmpty(afAttrInfo);
        }

        boolean afReady = true;
        // GP info is checked only while the second flag is on and retries are not yet exhausted.
        if (AttrManager.Holder.INSTANCE.settings.isFlagTwo() && !gpRetryExhausted) {
            String gpAttrInfo = data.pubInfo.gpAttrInfo;
            afReady = !TextUtils.isEmpty(gpAttrInfo);
        }

        if (gpReady && afReady) {
            mode = "FULL";
        } else {
            mode = "PART";
        }

        data.pubInfo.activeDataMode = mode;

        return mode;
    }

    public final void activateAfterFull() {
        // The setting defaults to true, which makes activation wait on the activated field; false
        // skips that condition.
        boolean activateOnce = AttrManager.Holder.INSTANCE.settings.getBoolean("c39d54cfe4a854093f7cafaa66b1d03a", true);
        boolean hasActivated = true;
        if (activateOnce) {
            hasActivated = this.activated;
        }

        // Under the second flag, GP retries must also be exhausted before activation.
        if (AttrManager.Holder.INSTANCE.settings.isFlagTwo()) {
            hasActivated = hasActivated && gpRetryExhausted;
        }
        if (hasActivated) {
            logEvent("ACTIVATE_AFTER_FULL", "Activate after fetch gp and af", "info", false);
            TaskScheduler scheduler = TaskScheduler.Holder.INSTANCE;
            // Any pending message 100 is removed before activating; a null worker handler is
            // skipped.
            if (scheduler.workerHandler != null ? scheduler.workerHandler.hasMessages(100) : false) {
                TaskScheduler pendingScheduler = TaskScheduler.Holder.INSTANCE;
                if (pendingScheduler.workerHandler != null) {
                    pendingScheduler.workerHandler.removeMessages(100);
                }
            }
            stateHolder.getConfigHandler().activate(1, 2);
        }
    }

    public void logEvent(String type, String message, String level, boolean immediate) {
        StateHolder holder = stateHolder;
        if (holder.logHandler == null) {
            holder.logHandler = new LogHandler(holder.reportData);
        }
        holder.logHandler.logEvent(type, message, level, immediate);
    }

    public void retryGpFetch() {
        if (this.gpRetryExhausted) {
            return;
        }
        Context context = ApplicationContext.get();
        if (context == null) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("attr", Context.MODE_PRIVATE);
        // The count is stored in the "attr" preferences, so attempts add up across process
        // restarts; apply() writes asynchronously.
        long retryTimes = prefs.getLong("gp_retry", 0L);
        retryTimes = retryTimes + 1;
        prefs.edit().putLong("gp_retry", retryTimes).apply();

        // For example, a stored 4 becomes 5: retries are marked exhausted, activateAfterFull is
        // posted with no delay, and the stored count resets to 0.
        if (retryTimes >= 5) {
            this.gpRetryExhausted = true;
            TaskScheduler.Holder.INSTANCE.postOrQueue(new Runnable() {
                public void run() {
                    AttributionManager.this.activateAfterFull();
                }
            }, 0L);

            prefs.edit().putLong("gp_retry", 0L).apply();
        }
    }
}
