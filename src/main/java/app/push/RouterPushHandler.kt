package app.push

import android.app.Application
import android.content.Context
import android.content.Intent
import app.push.api.NotificationPresenter
import app.push.message.PushMsg
import app.util.SystemUtil
import app.util2.AppUtils
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter

class RouterPushHandler : NotificationPresenter {
    init {
        ARouter.init(SystemUtil.getAppContext() as Application)
    }

    override fun shouldFilter(context: Context, pushMsg: PushMsg): Boolean {
        val text: String = pushMsg.mNotificationData.get("url") ?: ""
        if (text.startsWith("intent://")) {
            try {
                val actionIntent = Intent.parseUri(text, Intent.URI_INTENT_SCHEME)
                val extras = actionIntent.extras
                if (extras != null) {
                    val targetUrl = extras.getString("router")
                    if (!targetUrl.isNullOrEmpty()) {
                        // Starts true, and only onFound clears it. The callback is called by hand
                        // below, not through ARouter navigation.
                        var noRoute = true
                        // only looks the route up: the tap on the notification opens it
                        val postcard = ARouter.getInstance().build(targetUrl).with(actionIntent.extras)
                        val callback = object : NavigationCallback {
                                override fun onLost(postcard: Postcard) {

                                }

                                override fun onFound(postcard: Postcard) {
                                    noRoute = false
                                }

                                override fun onInterrupt(postcard: Postcard) {

                                }

                                override fun onArrival(postcard: Postcard) {

                                }
                            }
                        try {
                            // The catch treats NoRouteFoundException as an unknown path, so
                            // reaching the next line means the route exists.
                            LogisticsCenter.completion(postcard)
                            callback.onFound(postcard)
                        } catch (e: NoRouteFoundException) {
                            callback.onLost(postcard)
                        }
                        return noRoute
                    }
                }
                // An intent URI without extras or without a router path is filtered.
                return true
            } catch (e: Exception) {
                // Covers parse failures from Intent.parseUri as well as lookup errors; the message
                // is then filtered.
                AppUtils.logException("RouterLimitStrategy", e.message, e)
                return true
            }
        }
        return false
    }

    override fun setShowCount(count: Int) {

    }

    override fun clearAll() {

    }
}
