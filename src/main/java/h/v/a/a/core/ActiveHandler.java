/*
 * Queries a remote configuration and then starts attribution whatever the outcome. execute sends
 * the base report JSON through ConfigQueryRequest with this object as the callback, and
 * handleResponse copies the returned collection switches and wait time into the shared AttrManager
 * settings. A failed or throwing request skips the timestamp write, but fetchAttribution is called
 * on both paths.
 */
package h.v.a.a.core;

import h.v.a.a.core.ReportData;
import h.v.a.a.core.BaseRequest;
import h.v.a.a.core.ConfigQueryRequest;
import app.attr.tracking.AttrManager;

import org.json.JSONObject;

public class ActiveHandler extends ResponseCallback
{

    public void execute()
    {
        AttrManager.Holder.INSTANCE.dataStore.logEvent("GET_CONFIG_START", "Get config start. atrResult: " + AttrManager.Holder.INSTANCE.getAttrResult(), "info", false);

        BaseRequest req = new ConfigQueryRequest();

        try
        {
            // A false result is turned into an exception so that failure shares the catch block
            // below and its forced fetchAttribution call.
            boolean success = req.send(reportData.buildBaseJson().toString(), this);
            if (!success)
            {
                throw new Exception("invalid response from server");
            }
            // The current time is stored only after a successful query; a failed one leaves the
            // previous value in place.
            AttrManager.Holder.INSTANCE.settings.put("74513117d926646aa8fe3bffb7583f2e", System.currentTimeMillis());
            AttrManager.Holder.INSTANCE.dataStore.logEvent("START_TRACK_AFTER_GET_CONFIG", "Start track after get config", "info", false);
            AttrManager.Holder.INSTANCE.fetchAttribution();
        }
        catch (Exception e)
        {
            // 失败则走归因流程
            AttrManager.Holder.INSTANCE.dataStore.logEvent("GET_CONFIG_FAIL_FORCE_TRACK", "Get config fail force track", "info", false);
            AttrManager.Holder.INSTANCE.fetchAttribution();
        }
    }

    @Override
    public boolean handleResponse(JSONObject json)
    {
        // Each switch defaults to true when its key is missing, so an empty response leaves all
        // five collection switches enabled.
        AttrManager.Holder.INSTANCE.settings.put("8844a0dc76f3fac68674600bcddbcb40", json.optBoolean("collect.gp.referer", true));
        AttrManager.Holder.INSTANCE.settings.put("c39d54cfe4a854093f7cafaa66b1d03a", json.optBoolean("collect.af", true));
        AttrManager.Holder.INSTANCE.settings.put("1fa239c52240601a1873c7e63091b0a9", json.optBoolean("collect.android_id", true));
        AttrManager.Holder.INSTANCE.settings.put("adcbd4f6c3fd866c6f2a1dd0c6b21206", json.optBoolean("collect.adid", true));
        AttrManager.Holder.INSTANCE.settings.put("cf596a17c1bf54e46b4b4ad6df1a0930", json.optBoolean("collect.imei", true));
        // The server value is in seconds and is stored in milliseconds: 3 becomes 3000, and a
        // missing key yields 0.
        AttrManager.Holder.INSTANCE.settings.put("35572e2b320ac948dba387fe81994e27", json.optInt("part_attribution.first_wait_time") * 1000L);
        return true;
    }


    public ActiveHandler(ReportData reportData)
    {
        super(reportData);
    }
}
