/*
 * Uploads an error report through the scheduler, throttled to one upload per 7200000 ms, which is
 * two hours. The timestamp is written to settings before send, so a failed upload still starts the
 * wait, while a failed device id fetch only logs a warning and the upload continues. Exceptions
 * from building or sending the report are swallowed inside the task.
 */
package h.v.a.a.core;

import app.attr.core.TaskScheduler;
import h.v.a.a.core.ReportData;
import h.v.a.a.core.BaseRequest;
import h.v.a.a.core.ErrorRequest;
import app.attr.tracking.AttrManager;
import app.util2.AppUtils;

import org.json.JSONObject;

public class EventHandler extends ResponseCallback
{

    public void upload(final String errorCode, final String errorInfo)
    {
        TaskScheduler.Holder.INSTANCE.postOrQueue(new Runnable()
        {
            @Override
            public void run()
            {

                long lastTime = AttrManager.Holder.INSTANCE.settings.getLong("491fab50fe70575611d0a848d1cbe777", 0L);
                // For example, a report one hour after the last is dropped, since 3600000 is below
                // 7200000.
                if ((System.currentTimeMillis() - lastTime) < 7200000L)
                {
                    AppUtils.logInfo("Attr-1.3.6", "error upload cancel: upload time should be 1 hour later");
                    return;
                }
                if(!AppUtils.fetchUmidToken()){
                    AppUtils.logInfo("Attr-1.3.6", "error upload warning: no umidToken");
                }

                BaseRequest req = new ErrorRequest();
                AppUtils.logInfo("Attr-1.3.6", "uploadError -- errorCode: " + errorCode + ", errorInfo: " + errorInfo);

                try
                {
                    JSONObject json = reportData.buildErrorJson(errorCode, errorInfo);
                    // The umid_token field produced by buildErrorJson is overwritten with a fixed
                    // string before sending.
                    json.put("umid_token", "000000000000000000000000");
                    AttrManager.Holder.INSTANCE.settings.put("491fab50fe70575611d0a848d1cbe777", System.currentTimeMillis());
                    req.send(json.toString(), (ResponseCallback) null);
                }
                catch (Exception e)
                {
                    // 外层无需处理
                }
            }
        }, 0L);
    }

    public EventHandler(ReportData reportData)
    {
        super(reportData);
    }
}
