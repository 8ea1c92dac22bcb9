/*
 * Maps an article to one display string, picked by kind when the mapper is built: avatar URL,
 * author name, title, first cover image URL, publish time or state label. Missing values become
 * empty strings, and an unknown kind throws IllegalArgumentException.
 */
package app.article.detail

import androidx.arch.core.util.Function
import app.time.DateFormatCache
import app.util.SystemUtil
import com.garrovan.id.R
import com.garrovan.model.entity.Article
import java.util.Date

class ArticleFieldMapper(private val kind: Int) : Function<Article, String> {
    override fun apply(input: Article) = input.let {
        when (kind) {
            KIND_AVATAR -> it.user?.avatar_url ?: ""
            KIND_USER -> it.user?.name ?: ""
            KIND_TITLE -> it.title ?: ""
            KIND_COVER_URL -> it.images?.run { firstOrNull()?.url ?: "" } ?: ""
            // publish_time is read as epoch milliseconds. The pattern has no year, so 01-05 09:30
            // reads the same in every year.
            KIND_TIME -> DateFormatCache.getDateFormat("MM-dd HH:mm").format(Date(it.publish_time))
            // Only one label shows: in-audit wins over audit failure, which wins over private.
            KIND_STATE_TEXT -> when {
                it.isAuditIn -> SystemUtil.appContext.getString(R.string.article_state_audit_in)
                it.isAuditFailure -> SystemUtil.appContext.getString(R.string.article_state_audit_failure)
                it.isPrivate -> SystemUtil.appContext.getString(R.string.article_state_private)
                else -> ""
            }
            else -> throw IllegalArgumentException()
        }
    }

    companion object {
        const val KIND_AVATAR = 1
        const val KIND_USER = 2
        const val KIND_TITLE = 3
        const val KIND_COVER_URL = 4
        const val KIND_TIME = 5
        const val KIND_STATE_TEXT = 0
    }

}
