package app.feedback

import android.content.Context
import app.biz.base.HostConfig
import app.preset.AppConfig

/** The debug screen's short facts about the feed and the login. */
object TouchFeedback {
    @JvmStatic
    fun feed(context: Context): String {
        return "server = " + HostConfig.resolve(HostConfig.BASE_URL) + ", package = " + context.packageName
    }

    @JvmStatic
    fun login(context: Context): String {
        return "userId = " + AppConfig.App.getUserId()
    }
}
