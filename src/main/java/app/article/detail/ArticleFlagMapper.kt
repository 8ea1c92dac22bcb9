/*
 * Maps an article to a boolean flag by kind. The article counts as liked when like_status is 1,
 * and as ineligible when it is in audit, failed audit or private.
 */
package app.article.detail

import androidx.arch.core.util.Function
import com.garrovan.model.entity.Article

class ArticleFlagMapper(private val kind: Int) : Function<Article, Boolean?> {
    override fun apply(input: Article) = when (kind) {
        // No interaction data yields null rather than false
        KIND_LIKED -> input.interact?.let { it.like_status == 1 }
        KIND_INELIGIBLE -> input.let { it.isAuditIn || it.isAuditFailure || it.isPrivate }
        else -> throw IllegalArgumentException()
    }

companion object {
    const val KIND_LIKED = 0
    const val KIND_INELIGIBLE = 1
}
}
