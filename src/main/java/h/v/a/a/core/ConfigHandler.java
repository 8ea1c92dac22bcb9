/*
 * Runs the activation request that yields the attribution result, with timed retries and a cached
 * payload for a later resend. activate returns early with the stored result when
 * settings.isFlagThree() holds; otherwise it sends the full report through ActiveDataRequest.
 * handleResponse stores pub, subpub and attribution type on success and always records the active
 * data mode. retryOrFail reschedules activate every 5000 ms until retryCount reaches zero, then
 * reports failure to listener, and execute resends the payload that activate cached after an
 * exception on its last attempt.
 */
package h.v.a.a.core;

import android.text.TextUtils;

import app.util.ApplicationContext;
import app.attr.core.TaskScheduler;
import h.v.a.a.core.ReportData;
import h.v.a.a.core.ActiveDataRequest;
import h.v.a.a.core.BaseRequest;
import app.attr.tracking.AttrManager;
import app.util2.AppUtils;

import com.ucun.attr.sdk.AttrTracker;

import org.json.JSONObject;

public class ConfigHandler extends ResponseCallback
{

    /**
     * Optional receiver of success or failure; every notification is skipped while it is null.
     */
    public AttrTracker.OnAttrListener listener;

    // 激活归因算法(逻辑复杂)
    public void activate(int from, final int retryCount)
    {
        // When the result is already held, the listener gets the values handleResponse stored,
        // with empty strings for any missing one, and no request is sent.
        if (AttrManager.Holder.INSTANCE.settings.isFlagThree())
        {
            AttrManager.Holder.INSTANCE.dataStore.logEvent("ACTIVATE_CANCEL_HAS_RESULT",
                    "Activate cancel has result, result: " + AttrManager.Holder.INSTANCE.getAttrResult(), "info", true);
            if (listener != null)
            {
                String pub = (String) AttrManager.Holder.INSTANCE.settings.values.get("9aba7127268ef2f384fdc95498c7bb1a");
                if (pub == null)
                {
                    pub = "";
                }
                String subpub = (String) AttrManager.Holder.INSTANCE.settings.values.get("62dfa805efe356cf3373efe51c6c09fb");
                if (subpub == null)
                {
                    subpub = "";
                }
                String attrTypr = (String) AttrManager.Holder.INSTANCE.settings.values.get("9db0d717edb12b7f5964378c2fc0082c");
                if (attrTypr == null)
                {
                    attrTypr = "";
                }
                listener.onAttrSuccess(pub, subpub, attrTypr);
            }
            return;
        }

        // 重试判断逻辑
        String dataMode = AttrManager.Holder.INSTANCE.dataStore.resolveStatus();
        // This is the mode handleResponse saved from the previous response, so two PART modes in a
        // row count as a failed attempt without contacting the server.
        String lastDataMode = (String) AttrManager.Holder.INSTANCE.settings.values.get("19daa242acac5cbae0b4581bec5eb528");
        if (lastDataMode == null)
        {
            lastDataMode = "";
        }
        if ("PART".equals(dataMode) && "PART".equals(lastDataMode))
        {
            AppUtils.logInfo("Attr-1.3.6", "Retry because part again");
            retryOrFail(retryCount, "Activate fail because part again");
            return;
        }

        // 激活流程
        if (AttrManager.Holder.INSTANCE.dataStore.hasNoDeviceId())
        {
            AttrManager.Holder.INSTANCE.dataStore.logEvent("GET_UMIDTOKEN_WHILE_ACTIVATE",
                    "Get umidToken while activate, retryCount: " + retryCount, "info", false);
            boolean success = AppUtils.fetchUmidToken();
            if (!success)
            {
                retryOrFail(retryCount, "Activate fail because umidToken empty");
                return;
            }
        }
        String msg = String.format("Activate start. from: %s, retryCount: %s", from, retryCount);
        AttrManager.Holder.INSTANCE.dataStore.logEvent("ACTIVATE_START", msg, "info", false);

        BaseRequest req = new ActiveDataRequest();

        JSONObject json = reportData.buildFullJson();

        try
        {
            boolean success = req.send(json.toString(), this);

            if (success)
            {
                // Stores today's date under the same key DauHandler checks, so on a day with a
                // successful activation send the separate DAU upload is skipped.
                AttrManager.Holder.INSTANCE.settings.put("943fe94b6651cb74bceda06e2ed63160", AppUtils.today());
            }
            else
            {
                retryOrFail(retryCount, "Activate fail because result is fail.");
            }
        }
        catch (Exception e)
        {
            AttrManager.Holder.INSTANCE.dataStore.logEvent("ATTR_ACTIVE_EXCEPTION", e.toString(), "error", false);
            retryOrFail(retryCount, "Activate fail because exception: " + e.toString());
            // The payload is cached only when no retry remains, for execute to resend later;
            // retryOrFail has already reported the failure to the listener by then.
            if (retryCount <= 0)
            {
                AttrManager.Holder.INSTANCE.settings.put("cd02807d17adeee18d3b3d67e6a05967", json.toString());
            }
        }
    }

    /**
     * Consumes one retry: when every attempt fails, retryCount 2 schedules activate(3, 1) after
     * 5000 ms, that one schedules activate(3, 0), and the attempt with 0 ends in the else branch
     * with onAttrFail, three attempts in all.
     */
    public final void retryOrFail(final int retryCount, String msg)
    {
        final int nextRetry = retryCount - 1;
        if (retryCount > 0)
        {
            AttrManager.Holder.INSTANCE.dataStore.logEvent("ACTIVATE_RETRY_AFTER_SECONDS", "Activate retry after 5000ms", "info", false);

            TaskScheduler.Holder.INSTANCE.postOrQueue(new Runnable()
            {
                @Override
                public void run()
                {
                    activate(3, nextRetry);
                }
            }, 5000L);
        }
        else
        {
            // Before the final failure is reported, a missing device id is recorded as a saved
            // marker value.
            if (AttrManager.Holder.INSTANCE.dataStore.hasNoDeviceId())
            {
                AttrManager.Holder.INSTANCE.dataStore.saveValue("UMIDTOKEN_INVALID", "UMIDTOKEN_INVALID");
            }

            if (listener != null)
            {
                listener.onAttrFail(msg);
            }
        }
    }

    @Override
    public boolean handleResponse(JSONObject json)
    {
        AttrManager.Holder.INSTANCE.settings.put("cd02807d17adeee18d3b3d67e6a05967", ""); // 无论成功或者失败都删除激活缓存
        // optBoolean and optString give false and empty strings for absent keys, so a response
        // without is_attr_success counts as a failure.
        boolean isActiveSuccess = json.optBoolean("is_attr_success");
        String pub = json.optString("pub");
        String subpub = json.optString("subpub");
        String attrTypr = json.optString("attr_type");

        if (isActiveSuccess)
        {
            // These three values are what activate hands to the listener when it returns early
            // with an existing result.
            AttrManager.Holder.INSTANCE.settings.put("9aba7127268ef2f384fdc95498c7bb1a", pub);
            AttrManager.Holder.INSTANCE.settings.put("62dfa805efe356cf3373efe51c6c09fb", subpub);
            AttrManager.Holder.INSTANCE.settings.put("9db0d717edb12b7f5964378c2fc0082c", attrTypr);
            String msg = String.format("Activate success. pub: %s, subpub: %s, attrTypr: %s", pub, subpub, attrTypr);
            AttrManager.Holder.INSTANCE.dataStore.logEvent("ACTIVATE_SUCCESS", msg, "info", true);
            AttrManager.Holder.INSTANCE.settings.put("2ae75e1b78d0ad5bce5b0d48114c67c1", true);
            if (listener != null)
            {
                listener.onAttrSuccess(pub, subpub, attrTypr);
            }
        }
        else
        {
            String msg = String.format("Activate fail. pub: %s, subpub: %s, attrTypr: %s， need retry.", pub, subpub, attrTypr);
            AttrManager.Holder.INSTANCE.dataStore.logEvent("ACTIVATE_FAIL", msg, "info", false);
        }

        // The mode is recorded on success and failure alike, so the next activate call can compare
        // it with the current status.
        String dmode = AttrManager.Holder.INSTANCE.dataStore.data.pubInfo.activeDataMode;
        AttrManager.Holder.INSTANCE.settings.put("19daa242acac5cbae0b4581bec5eb528", dmode);
        AppUtils.logWarn("Attr-1.3.6", "active_data_mode: " + dmode);

        return isActiveSuccess;
    }

    // Resends the activation request cached after a failed attempt.
    public void execute()
    {
        if (ApplicationContext.get() == null)
        {
            return;
        }

        // Nothing is resent once the result is held, and an empty or missing cache means there is
        // nothing to send.
        if (AttrManager.Holder.INSTANCE.settings.isFlagThree())
        {
            return;
        }

        String json = (String) AttrManager.Holder.INSTANCE.settings.values.get("cd02807d17adeee18d3b3d67e6a05967");
        if (json == null)
        {
            json = "";
        }

        if (TextUtils.isEmpty(json))
        {
            return;
        }

        BaseRequest req = new ActiveDataRequest();
        try
        {
            // The result of send is ignored and exceptions are only logged, so this resend is a
            // single try with no scheduled retry; the cache is cleared only in handleResponse.
            req.send(json, this);
        }
        catch (Exception e)
        {
            AttrManager.Holder.INSTANCE.dataStore.logEvent("ACTIVE_RETRY_ON_STOP_EXCEPTION", e.toString(), "error", false);
        }
    }

    public ConfigHandler(ReportData reportData)
    {
        super(reportData);
    }
}
