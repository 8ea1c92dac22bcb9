package app.debug

import com.garrovan.business.debug.DebugPushResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** The push test server: sends one push (JSON body) to this device. */
interface DebugPushApi {
    @POST("push/send")
    fun sendPush(@Body body: RequestBody): Observable<DebugPushResponse>
}
