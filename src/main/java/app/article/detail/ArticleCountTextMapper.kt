/*
 * Turns an article's comment or like count into the label text for its button, with the count type
 * chosen by kind. A missing interaction record, a missing count or a zero count shows the plain
 * word label instead of a number. An unknown kind throws IllegalArgumentException.
 */
package app.article.detail

import android.content.Context
import androidx.arch.core.util.Function
import app.format.CountFormatter
import com.garrovan.id.R
import com.garrovan.model.entity.Article

class ArticleCountTextMapper(private val kind: Int, private val context: Context) : Function<Article, String> {
    override fun apply(input: Article): String {
        val interact = input.interact
        return when (kind) {
            KIND_COMMENT_COUNT -> interact?.comment_count
                    ?.let {
                        // A zero count shows the word comment instead of 0; any other value goes
                        // through CountFormatter.
                        if (it == 0) context.getString(R.string.comment)
                        else CountFormatter.format(it.toLong()) } ?:
                            context.getString(R.string.comment)
            KIND_LIKE_COUNT -> interact?.like_count
                    ?.let {
                        // Likes follow the same zero rule as comments, but like_count is already a
                        // Long, so it reaches CountFormatter without conversion.
                        if (it == 0L) context.getString(R.string.like)
                        else CountFormatter.format(it) } ?:
                            context.getString(R.string.like)
            else -> throw IllegalArgumentException()
        }
    }

    companion object {
        const val KIND_COMMENT_COUNT = 0
        const val KIND_LIKE_COUNT = 1
    }

}
