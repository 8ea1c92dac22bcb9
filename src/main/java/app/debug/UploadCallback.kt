package app.debug

import okhttp3.Call
import okhttp3.Response
import java.io.IOException

/** What an upload reports: the transport error, or the reply body as text. */
interface Callback {
    fun onFailure(call: Call, e: IOException)

    fun onResponse(call: Call, res: String?)
}

/** Hands an OkHttp reply on to a Callback with its body read as text. */
class UploadCallback(private val callback: Callback) : okhttp3.Callback {
    override fun onFailure(call: Call, e: IOException) {
        callback.onFailure(call, e)
    }

    override fun onResponse(call: Call, response: Response) {
        val body = try {
            response.body?.string()
        } catch (e: IOException) {
            callback.onFailure(call, e)
            return
        }
        callback.onResponse(call, body)
    }
}

/** Takes the typed log description and uploads the logs with the work number. */
class DescriptionConsumer(private val workNumber: String?) : io.reactivex.functions.Consumer<String> {
    override fun accept(desc: String) {
        LogReporter.uploadLogs(workNumber ?: "", desc)
    }
}
