/*
 * Reports daily active use at most once per day, and only after activation. execute requires an
 * application context, settings.isFlagThree() and a successful device id fetch, then compares
 * today's date with the date stored under a key that ConfigHandler also writes after a successful
 * activation send. The date is updated only when the DAU request succeeds, so a failed or throwing
 * upload is tried again on the next call that day.
 */
package h.v.a.a.core;

import app.util.ApplicationContext;
import h.v.a.a.core.ReportData;
import h.v.a.a.core.BaseRequest;
import h.v.a.a.core.DauRequest;
import app.attr.tracking.AttrManager;
import app.util2.AppUtils;

public class DauHandler extends ResponseCallback
{

    public void execute()
    {

        if (ApplicationContext.get() == null)
        {
            return;
        }
        if (AttrManager.Holder.INSTANCE.settings.isFlagThree()) {
            boolean success = AppUtils.fetchUmidToken();
            if (!success) {
                return;
            }
            String upTime = (String) AttrManager.Holder.INSTANCE.settings.values.get("943fe94b6651cb74bceda06e2ed63160");
            if (upTime == null)
            {
                upTime = "";
            }
            String today = AppUtils.today();
            // Upload the DAU at most once a day
            if (!today.equals(upTime))
            {
                BaseRequest req = new DauRequest();
                try
                {
                    // No callback is passed; only the boolean from send decides whether today is
                    // recorded.
                    boolean result = req.send(reportData.buildBaseJson().toString(), (ResponseCallback) null);
                    if (result)
                    {
                        AttrManager.Holder.INSTANCE.settings.put("943fe94b6651cb74bceda06e2ed63160", today);
                    }
                }
                catch (Exception e)
                {
                    AttrManager.Holder.INSTANCE.dataStore.logEvent("REPORT_DAU_FAILED", e.toString(), "info", false);
                }
            }
            else
            {
                AppUtils.logWarn("Attr-1.3.6", "Upload dau cancel : today has uploaded.");
            }
        }
        else
        {
            AppUtils.logWarn("Attr-1.3.6", "Upload dau failed : not activated.");
        }
    }

    public DauHandler(ReportData reportData)
    {
        super(reportData);
    }
}
