package app.article.detail

import com.tordania.account.core.AccountManager
import app.util.SystemUtil
import app.feed.events.LikeRepository
import com.alibaba.android.arouter.launcher.ARouter
import com.garrovan.id.R
import com.garrovan.model.entity.Article
import com.tordania.account.core.data.source.local.AccountInfo
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Turns the login state into the stream that performs the like.
 */
class LikeToggleFunction(
        val article: Article) : Function<Boolean, ObservableSource<*>> {
    @Throws(Exception::class)
    override fun apply(isLoggedIn: Boolean): ObservableSource<*> {
        return if (isLoggedIn) {
            // A logged-in user goes straight to the like request.
            LikeRepository.like(article)
        } else {
            // Ask the user to sign in, then continue once the account state changes
            ARouter.getInstance()
                    .build("/account/login/main")
                    .withString("title",
                            SystemUtil.appContext.getString(R.string.sign_in_to_like))
                    .withString("entry_type", "6")
                    .navigation()
            // The result then follows the next account-state emission, passed to
            // ArticleProductMapper with this function.
            @Suppress("UNCHECKED_CAST")
            AccountManager.instance.accountInfoRelay.take(1).flatMap(ArticleProductMapper<Any, Any>(this) as Function<AccountInfo, ObservableSource<*>>)
        }
    }
}
