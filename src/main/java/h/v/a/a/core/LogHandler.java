/*
 * Uploads diagnostic events one at a time on the scheduler's event handler and keeps up to five
 * that failed with an exception in settings as a JSON array. The constructor posts a task that
 * resends that stored array as one batch and clears it on success. logEvent filters by the global
 * switch and activation state, fixes the message text and time on the calling thread, then posts
 * the upload; when the scheduler has no event handler, both tasks are dropped.
 */
package h.v.a.a.core;

import android.text.TextUtils;

import app.attr.config.Config2;
import app.util.ApplicationContext;
import app.attr.core.TaskScheduler;
import h.v.a.a.core.ReportData;
import h.v.a.a.core.BaseRequest;
import h.v.a.a.core.BatchEventRequest;
import h.v.a.a.core.EventRequest;
import app.attr.tracking.AttrManager;
import app.util2.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogHandler extends ResponseCallback
{

    /**
     * Failed events from this process; each failure rewrites the whole stored array from this
     * list, which never holds more than five entries.
     */
    public ArrayList<JSONObject> pendingLogs = new ArrayList<JSONObject>();

    public LogHandler(ReportData reportData)
    {
        super(reportData);
        TaskScheduler scheduler = TaskScheduler.Holder.INSTANCE;
        Runnable restoreTask = new Runnable()
        {
            @Override
            public void run()
            {
                // ensureLoaded is called on the same posted task before the stored array is read
                // below.
                AttrManager.Holder.INSTANCE.settings.ensureLoaded();
                restorePendingLogs();
            }
        };
        if (scheduler.eventHandler != null)
        {
            scheduler.eventHandler.post(restoreTask);
        }
    }

    public final void restorePendingLogs()
    {
        String logsJson = (String) AttrManager.Holder.INSTANCE.settings.values.get("76266648360d0f74e07284ec4949359e");
        if (logsJson == null)
        {
            logsJson = "";
        }

        if (TextUtils.isEmpty(logsJson))
        {
            return;
        }
        try
        {
            // A malformed stored string throws JSONException here and is ignored, leaving the
            // stored value unchanged for the next restore.
            JSONArray logs = new JSONArray(logsJson);
            JSONObject json = new JSONObject();
            try
            {
                json.put("events", logs);
            }
            catch (Exception e)
            {
                // we got what we need already
            }

            BaseRequest req = new BatchEventRequest();
            // Only a true result clears the stored array; pendingLogs is not touched, so its
            // entries are written back on the next failure.
            boolean success = req.send(json.toString(), (ResponseCallback) null);
            if (success)
            {
                AttrManager.Holder.INSTANCE.settings.put("76266648360d0f74e07284ec4949359e", "");
            }
        }
        catch (JSONException e)
        {
            // unlikely
        }
        catch (Exception e)
        {
            // unlikely
        }
    }

    public void logEvent(final String eventCode, final String eventLog, final String eventType, final boolean ignoreActive)
    {

        if (!Config2.eventThreadEnabled)
        {
            return;
        }

        if (!ignoreActive && AttrManager.Holder.INSTANCE.settings.isFlagThree())
        {
            return;
        }

        // The missing channel is set on the shared device info, so later reports built from it
        // carry "undefined" too.
        if (TextUtils.isEmpty(AttrManager.Holder.INSTANCE.dataStore.data.deviceInfo.channel))
        {
            AttrManager.Holder.INSTANCE.dataStore.data.deviceInfo.channel = "undefined";
        }

        String log = eventLog;
        // Messages longer than 4000 characters are cut to the first 4000; a null message passes
        // through and prints as "null" in the format below.
        if (log != null && log.length() > 4000)
        {
            log = log.substring(0, 4000);
        }
        // Thread and timestamp are taken here on the caller's thread, before posting, so they
        // describe where and when the event was raised, not when it was uploaded.
        final String logText = String.format("thread: %s, log: %s", Thread.currentThread(), log);
        final long timestamp = System.currentTimeMillis();

        TaskScheduler scheduler = TaskScheduler.Holder.INSTANCE;
        Runnable uploadTask = new Runnable()
        {

            @Override
            public void run()
            {
                BaseRequest req = new EventRequest();
                JSONObject json = reportData.buildBaseJson();

                try
                {
                    json.put("device_info", reportData.buildDeviceJson().toString());
                    json.put("event_code", eventCode);
                    json.put("event_log", logText);
                    json.put("event_type", eventType);
                    json.put("local_timestamp", String.valueOf(timestamp));
                }
                catch (Exception e)
                {
                    // we got what we needed by now
                }

                try
                {
                    // A false result is only logged; only an exception from send keeps the event
                    // for a later batch.
                    boolean success = req.send(json.toString(), (ResponseCallback) null);
                    if (success)
                    {
                        AppUtils.logInfo("Attr-1.3.6", String.format("uploadEvent success -- eventCode:%s, eventLog:%s, eventType:%s", eventCode, logText, eventType));
                    }
                    else
                    {
                        AppUtils.logWarn("Attr-1.3.6", String.format("uploadEvent fail -- eventCode:%s, eventLog:%s, eventType:%s", eventCode, logText, eventType));
                    }
                }
                catch (Exception e)
                {
                    // When five events are already held, the new failure is dropped instead of
                    // replacing an older one.
                    if (pendingLogs.size() < 5)
                    {
                        String eMsg = e.toString();
                        boolean connected = AppUtils.isNetworkConnected(ApplicationContext.get());
                        if (!connected)
                        {
                            eMsg += ", other reason: " + "Network not connected";
                        }

                        try
                        {
                            // The exception text, plus a note when there is no network, is
                            // appended to event_log so the cached entry carries its own failure
                            // reason.
                            json.put("event_log", logText + ", ExceptionMsg: " + eMsg);
                        }
                        catch (Throwable ignore)
                        {
                            // for whatever reason, we don't care
                        }

                        pendingLogs.add(json);
                        AppUtils.logWarn("Attr-1.3.6", json.toString());
                        AttrManager.Holder.INSTANCE.settings.put("76266648360d0f74e07284ec4949359e", new JSONArray(pendingLogs).toString());
                    }
                }
            }
        };
        if (scheduler.eventHandler != null)
        {
            scheduler.eventHandler.post(uploadTask);
        }
    }
}
