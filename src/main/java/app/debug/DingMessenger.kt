package app.debug

import app.config.ConfigReader
import app.upload.network.HttpClientProvider
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Debug screens hand app info and log links to the team's DingTalk robot. The robot's webhook
 * comes from the config key "ding_robot_url"; without it nothing is sent and false is emitted, so
 * callers fall back to the clipboard.
 */
object DingMessenger {
    fun sendDingMessage(title: String, text: String, workNumber: String?): Observable<Boolean> {
        return Observable.fromCallable {
            val url = ConfigReader.read("ding_robot_url")
            if (url.isNullOrEmpty()) {
                return@fromCallable false
            }
            val markdown = JSONObject().put("title", title).put("text", "$text\n\nworkNumber = $workNumber")
            val body = JSONObject().put("msgtype", "markdown").put("markdown", markdown).toString()
            val request = Request.Builder().url(url).post(body.toRequestBody("application/json".toMediaType())).build()
            HttpClientProvider.factory.getClient().newCall(request).execute().use { it.isSuccessful }
        }.subscribeOn(Schedulers.io())
    }
}
