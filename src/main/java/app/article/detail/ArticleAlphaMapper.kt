/*
 * Dims articles that failed audit to 0.3 alpha; all others stay opaque.
 */
package app.article.detail

import androidx.arch.core.util.Function
import com.garrovan.model.entity.Article

class ArticleAlphaMapper : Function<Article, Float> {
    override fun apply(input: Article) = if (input.isAuditFailure) 0.3f else 1.0f
}
