/*
 * Asks a configured server for push content when a channel requests a message. send first checks a
 * show-count limit and a refused-hour list from preferences. It then builds a JSON report of
 * device state, counters and filtered pending messages, and posts it synchronously with OkHttp.
 * The response body goes to the callback on success. getRecentMessages supplies the push_history2
 * array. Each successful request raises the stored local_request_time counter, which the next
 * request reports as req_times. Every normal return makes exactly one callback: onSuccess with the
 * body, or onError with code -1.
 */
package app.push.channel

import android.app.KeyguardManager
import android.content.Context
import android.os.Bundle
import android.os.PowerManager
import app.device.DeviceInfo
import app.net.UrlUtil
import app.push.message.MessageStore
import app.push.message.PushMsg
import app.push.message.PushShowManager
import app.push.parse.PushMessageParser
import app.push.report.PushReporter
import app.preset.AppConfig
import app.util.SystemUtil
import app.net.http.client.provider.ClientProvider
import app.notification.AppPrefs
import app.main.push.source.NotificationSource
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import push.channel.callback.MessageSender

/**
 * Every preference read, system-service lookup and message-store query goes through mContext.
 */
class PullChannelAction(var mContext: Context) : MessageSender {
    override fun send(
        channelName: String,
        actionName: String,
        args: Bundle,
        resultCallback: MessageSender.ResultCallback
    ) {
        // Once the shown count exceeds the stored limit, this reports an error before any request.
        // A limit of 0 allows sending only while the count is 0.
        val localPushSwitch: Int = AppPrefs.companion.getInt2(mContext, "push_show_limit", 0)
        val localPushNum: Int = PushShowManager.getShowCount(mContext)
        if (localPushNum > localPushSwitch) {
            resultCallback.onError(-1, "show limit reached")
            return
        }
        // A missing keyword is sent as an empty kw value.
        val keyword = args.getString("keyword", "")
        // An empty preference splits into one empty entry, which matches no hour, so nothing is
        // refused. Entries are compared exactly as stored, with no trimming.
        val refuseScope: List<String?> = AppPrefs.companion.getString(mContext, "local_push_refuse_scope", "").split(",")
        // The hour is unpadded 24-hour text, so a refuse scope of "9,23" blocks 09:00–09:59 and
        // 23:00–23:59. A blocked hour reports an error without a request.
        if (refuseScope.isEmpty() || !refuseScope.contains(Calendar.getInstance().get(Calendar.HOUR_OF_DAY).toString())) {
            val powerManager: PowerManager =
                mContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            val isPowerOn: Boolean = powerManager.isInteractive
            val keyguardManager: KeyguardManager =
                mContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            val isInLockScreen: Boolean = keyguardManager.isKeyguardLocked
            // Scene values: 0 means the screen is on and locked, 1 means on and unlocked, and -1
            // means the screen is off, whatever the lock state.
            val reportSceneNum: Int = if (isPowerOn && isInLockScreen) 0 else if (isPowerOn) 1 else -1
            var localPushUrl: String = AppPrefs.companion.getString(mContext, "local_push_api_url", "")
            // With no URL configured, no request is made and the code falls through to onError(-1,
            // "").
            if (localPushUrl.isNotEmpty()) {
                // The three fixed values and then the network class name are added to the URL in
                // this order.
                localPushUrl = UrlUtil.addParamsToUrl(localPushUrl, "ver", "0.2.1.1004")
                localPushUrl = UrlUtil.addParamsToUrl(localPushUrl, "sver", "in9apptrial")
                localPushUrl = UrlUtil.addParamsToUrl(localPushUrl, "appname", "app_vseek")
                localPushUrl = UrlUtil.addParamsToUrl(
                    localPushUrl,
                    "nw",
                    DeviceInfo.getNetworkClassName()
                )
                var isSucceed: Boolean = false
                var responseBody = ""
                val jsonObj = JSONObject()
                // A JSONException or IOException anywhere in this block leaves isSucceed false,
                // which leads to onError.
                try {
                    // 当前时间
                    jsonObj.putOpt("now", SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(Date()))
                    // 场景
                    jsonObj.putOpt("scene", reportSceneNum)
                    // 关键字
                    jsonObj.putOpt("kw", keyword)
                    // 循环展示次数/循环次数上限值
                    jsonObj.putOpt("show_num", "${PushShowManager.getShowCount(mContext)}|${AppPrefs.companion.getInt2(mContext, "push_show_limit", 0)}")
                    // 请求服务器次数
                    jsonObj.putOpt("req_times", AppPrefs.companion.getInt2(mContext, "local_request_time", 0))
                    // 手机网络状态
                    jsonObj.putOpt("net_stat", DeviceInfo.getNetStat())
                    // APP前后台状态
                    jsonObj.putOpt("app_stat", PushReporter.getAppState(mContext))
                    // 以往上报
                    jsonObj.putOpt("push_history", PushShowManager.getSetting(mContext,
                        "recent_msgs_st"
                    ))
                    // 推送历史
                    jsonObj.putOpt("push_history2", getRecentMessages())

                    val MEDIA_TYPE = "application/json;charset=utf-8".toMediaTypeOrNull()
                    // new RequestBody
                    val body = jsonObj.toString()
                    val requestBody = body.toRequestBody(MEDIA_TYPE)
                    // okhttp请求
                    val builder = Request.Builder()
                    builder.url(localPushUrl)
                    builder.addHeader("param_mode", "auto")
                    builder.post(requestBody)
                    val request: Request = builder.build()
                    // execute() blocks the calling thread until the response arrives; Android
                    // rejects network calls on the main thread.
                    val response: Response = ClientProvider.getClient().newCall(request).execute()
                    // Only 2xx statuses count as success. Any other status leads to onError and
                    // leaves the request counter unchanged.
                    isSucceed = response.isSuccessful
                    if (isSucceed) {
                        val body: ResponseBody? = response.body
                        if (body != null) {
                            // On a successful response with no body, onSuccess still runs, with an
                            // empty string.
                            responseBody = body.string()
                        }
                    }
                    response.close()
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                if (isSucceed) {
                    // The counter only grows after a success, so a stored 4 becomes 5 and is sent
                    // as req_times on the next request.
                    AppPrefs.companion.putInt(mContext, "local_request_time", AppPrefs.companion.getInt2(mContext, "local_request_time", 0) + 1)
                    resultCallback.onSuccess(responseBody)
                    return
                }
            }
            // This is reached both when no URL is configured and when the request failed.
            resultCallback.onError(-1, "")
        } else {
            resultCallback.onError(-1, "refused hour")
        }
    }

    fun getRecentMessages(): JSONArray {
        // A new MessageStore is built on each call; a null result from it gives an empty array.
        val msgStore = MessageStore(NotificationSource(mContext), PushMessageParser(null))
        val pendingMsgs: MutableList<PushMsg> = ArrayList()
        val shownList: List<PushMsg>? = msgStore.getPendingMessages()
        if (shownList == null) {
            return JSONArray()
        }
        val pastShowMsg: List<String?> =
            PushShowManager.getStringList(mContext, "past_msgs")
        for (pushMsg: PushMsg in shownList) {
            // Messages whose local compact id is stored under "past_msgs" are skipped. So are
            // expired ones and those whose type is over its limit.
            if (pastShowMsg.contains(pushMsg.getLocalCompactMsgId())) {
                continue
            }
            if (SystemUtil.isNotificationExpired(pushMsg)) {
                continue
            }
            if (PushShowManager.isOverFromTypeLimit(mContext, pushMsg.mNotificationData["type"])) {
                continue
            }
            pendingMsgs.add(pushMsg)
        }
        val array = JSONArray()
        for (pushMsg in pendingMsgs) {
            val obj = JSONObject()
            // A JSONException drops only this message; the others are still added.
            try {
                obj.put("item_id", pushMsg.mItemId)
                obj.put("type", pushMsg.mNotificationData["type"])
                obj.put("score", pushMsg.mNotificationData["score"])
                // With org.json, putting a null value removes the key, so any field missing from
                // mNotificationData is left out of the object.
                obj.put("ext_map", pushMsg.mNotificationData["ext_map"])
                array.put(obj)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return array
    }

    companion object {
        /**
         * Read once, when the companion object is first initialized.
         */
        val DEBUG: Boolean = AppConfig.instance.isDebug()
        const val TAG = "PullChannelAction"
    }
}
