/*
 * Turns a JS "send" call into an analytics log. handle checks the method name and args, parses
 * them with Gson into a LogItem, and parses its args string into argsMap before it picks a path by
 * event_id. Event 2001 is passed to the DefaultWebview instead of being logged. Events 2101 and
 * 19999 build control or custom hits, 2201, 12002 and 12003 go through logItem, and 65500 records
 * a metric. resolvePageName supplies the current page name when page is absent, and every path
 * reports its outcome through the same JSResponse.
 */
package com.garrovan.business.reader.jsapi

import android.util.ArrayMap
import androidx.annotation.Keep
import app.jsbridge.api.JsRequest
import app.jsbridge.handler.JsApiHandler
import app.json.GsonHolder
import h.e.e.map.MapBuilder
import h.g.util.TextUtil
import app.util.SystemUtil
import com.alibaba.analytics.core.model.LogField
import com.uc.dorrerix.DorreRix
import com.uc.sdk.ulog.LogInternal
import com.garrovan.business.reader.jsbridge.JSResponse
import com.garrovan.business.reader.webview.DefaultWebview
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders.UTControlHitBuilder
import com.ut.mini.UTHitBuilders.UTCustomHitBuilder
import com.ut.mini.UTHitBuilders.UTHitBuilder
import com.ut.mini.UTHitBuilders.UTOriginalCustomHitBuilder
import com.ut.mini.UTPageHitHelper

/**
 * Handles the JS "send" log call, whose args hold a [LogItem]:
 * <pre>
 *  { spm, page, event_id, arg1, arg3, args, agg_key }
 *
 *  event_id 2001  : spm, page and args are passed to the [DefaultWebview].
 *  event_id 2101  : event with page and arg1.
 *  event_id 2201, 12002, 12003 (needs arg3) : event with page, event_id, arg1 and arg3.
 *  event_id 19999 : custom event, needs arg1 as the event name.
 *  event_id 65500 : aggregated event, needs agg_key.
 * </pre>
 * args is a json object string, it is sent as event properties together with spm.
 * An empty page falls back to the current page name.
 */
class LogJSApiHandler : JsApiHandler() {
    /**
     * The field names match the JSON keys, so names such as agg_key and event_id must stay as they
     * are for Gson to fill them.
     */
    @Keep
    inner class LogItem {
        var spm: String? = null
        var page: String? = null
        var agg_key: String? = null
        /**
         * The default of 0 applies when the JSON has no event_id; 0 matches no branch and ends as
         * an illegal event.
         */
        var event_id = 0
        var arg1: String? = null
        var arg3: String? = null
        var args: String? = null
        /**
         * Gson skips this field; handle fills it by parsing args after the item is read.
         */
        @Transient
        var argsMap: ArrayMap<String, String>? = null
    }

    /**
     * Returns resolve unless it is null or empty. For example, page "" or a missing page yields
     * the tracker's current page name.
     */
    fun resolvePageName(resolve: String?): String {
        return if (resolve.isNullOrEmpty()) {
            UTPageHitHelper.getInstance().currentPageName
        } else resolve
    }

    override fun handle(request: JsRequest): JSResponse {
        val response = JSResponse(request)
        // Only "send" is served, in any letter case.
        if (!"send".equals(request.methodName, ignoreCase = true)) {
            response.isSuccess = false
            response.errorMessage = "No such method."
            return response
        }
        val logData = request.args
        if (null == logData) {
            response.isSuccess = false
            response.errorMessage = "No log data."
            return response
        }
        // Malformed JSON is caught and becomes the parse-error response below instead of an
        // exception out of handle.
        val logItem: LogItem? = try {
            GsonHolder.gson.fromJson(logData, LogItem::class.java)
        } catch (e: Exception) {
            null
        }
        // A null result from Gson is treated the same as a parse failure.
        if (null == logItem) {
            response.isSuccess = false
            response.errorMessage = "Log item parse error."
            return response
        }

        // args holds a JSON object as a string. It is parsed into a string-to-string map through
        // ArgsMapTypeToken so the generic types survive, and when args is empty argsMap stays
        // null.
        if (SystemUtil.isNotEmpty(logItem.args)) {
            val hct = ArgsMapTypeToken().type
            logItem.argsMap = try {
                GsonHolder.gson.fromJson<ArrayMap<String, String>>(logItem.args, hct)
            } catch (e: Exception) {
                // A bad args string fails the whole call before anything is logged; the return
                // leaves handle from inside the catch.
                response.isSuccess = false
                response.errorMessage = "Log item parse error."
                return response
            }
        }
        LogInternal.e("JSLOG", "%d, spm = %s", logItem.event_id, logItem.spm)
        // Success is preset here; the branches below clear it only for a missing field or an
        // unknown event id.
        response.isSuccess = true
        if (2001 == logItem.event_id) {
            // This message is set whether the 2001 call succeeds or fails.
            response.errorMessage = "JS call 2001 log event, client will grep args parameters but log by client it self."
            // The check is on the raw args string, so an empty args string passes it while argsMap
            // is still null, and postHeadersEvent then receives null.
            if (logItem.args == null || request.webView !is DefaultWebview) {
                response.isSuccess = false
            } else {
                (request.webView as DefaultWebview).postBridgeEvent(logItem.spm, logItem.page)
                (request.webView as DefaultWebview).postHeadersEvent(logItem.argsMap)
            }
            return response
        }

        if (2101 == logItem.event_id) {
            // Built from the resolved page and arg1, with the argsMap entries and spm added as
            // properties.
            val utEvent: UTHitBuilder = UTControlHitBuilder(
                resolvePageName(logItem.page),
                logItem.arg1)
                .apply {
                    setProperties(logItem.argsMap)
                    setProperty("spm", logItem.spm)
                }

            UTAnalytics.getInstance().getDefaultTracker().send(utEvent.build())
            return response
        }

        if (2201 == logItem.event_id) {
            this.logItem(logItem)
            return response
        }

        if (19999 == logItem.event_id) {
            // arg1 is used as the custom event name; without it the call fails with the message
            // below.
            if (SystemUtil.isNotEmpty(logItem.arg1)) {
                val pageName = resolvePageName(logItem.page)
                val requestEvent = UTCustomHitBuilder(logItem.arg1).apply {
                    setEventPage(pageName)
                    setProperties(logItem.argsMap)
                    setProperty("spm", logItem.spm)
                }
                UTAnalytics.getInstance().getDefaultTracker().send(requestEvent.build())
                return response
            }
            response.isSuccess = false
            response.errorMessage = "Can't log 19999 without 'event_name' param"
        } else if (65500 == logItem.event_id) {
            if (SystemUtil.isNotEmpty(logItem.agg_key)) {
                // kvs is built from argsMap and appended, together with the event id 65500, to the
                // log fields that are recorded.
                val kvs = MapBuilder.newInstance().build(logItem.argsMap)
                val aggKey = logItem.agg_key
                UTAnalytics.getInstance()
                val dorreRix = DorreRix.getInstance("wa_com.alibaba.analytics")
                // The metric is keyed by agg_key and recorded with the fixed arguments 3600000 and
                // the log fields.
                val metric = DorreRix.Metric(aggKey, 1L, 1)
                dorreRix.recordDefault(3600000, metric, TextUtil.appendLogFields(LogField.EVENTID, TextUtil.newDorreRix("lt", "ut"),
                    65500L.toString(), kvs))
                return response
            }
            response.isSuccess = false
            response.errorMessage = "Can't log 65500 without 'agg_key' param"
        } else if (12002 == logItem.event_id) {
            // 12002 needs no extra field and is logged the same way as 2201.
            this.logItem(logItem)
            return response
        } else if (12003 == logItem.event_id) {
            // 12003 is the only id handled by logItem that requires arg3.
            if (SystemUtil.isNotEmpty(logItem.arg3)) {
                this.logItem(logItem)
                return response
            }
            response.isSuccess = false
            response.errorMessage = "Can't log 12003 without 'tm_vl(arg3)' param"
        } else {
            // For example, an event_id of 0 (absent in the JSON) fails with "Illegal log event
            // 0.".
            response.isSuccess = false
            response.errorMessage = String.format("Illegal log event %s.", logItem.event_id)
        }
        return response
    }

    /**
     * Sends an original custom hit made of the resolved page, event_id, arg1, a null fourth
     * argument, arg3 and argsMap, then adds spm as a property. It is shared by events 2201, 12002
     * and 12003.
     */
    fun logItem(logItem: LogItem) {
        val pageName = resolvePageName(logItem.page)
        val utEvent: UTHitBuilder = UTOriginalCustomHitBuilder(
            pageName,
            logItem.event_id,
            logItem.arg1,
            null,
            logItem.arg3,
            logItem.argsMap).apply {
            setProperty("spm", logItem.spm)
        }
        UTAnalytics.getInstance().getDefaultTracker().send(utEvent.build())
    }

}
