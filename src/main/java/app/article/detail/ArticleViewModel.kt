/*
 * setArticle stores the article, and every exposed field is a map of articleData through the
 * article mappers. The click handlers open the reader, the comment dialog or the like flow, and
 * some also send a click event. Event callbacks change the stored Article in place and reassign
 * it, so all derived fields recompute together.
 */
package app.article.detail

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import com.tordania.account.core.AccountManager
import app.analytics.Analytics
import app.util.SystemUtil
import app.feed.events.ArticleActionListener
import app.feed.events.ArticleLikeListener
import app.feed.events.EventHub
import app.page.PageTracker
import app.router.UrlRouter
import app.util2.AppUtils
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import com.garrovan.business.reader.webview.WebViewDialogFragment
import com.garrovan.model.entity.Article
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Exposes one article as LiveData fields for data binding and keeps it current from EventHub like
 * and comment events, keyed by article id. Listeners registered in setArticle are removed only by
 * unregisterListeners, which onCleared also calls.
 */
open class ArticleViewModel(context: Context) : ViewModel(), ArticleLikeListener, ArticleActionListener {
    /**
     * This is the single source for every derived field below, and reassigning it re-emits all of
     * them at once.
     */
    val articleData: MutableLiveData<Article> = MutableLiveData()
    /**
     * Only one like request is kept. A new click disposes the previous one before starting.
     */
    private var likeSubscription: Disposable? = null

    val avatarUrl: LiveData<String> = articleData.map(ArticleFieldMapper(ArticleFieldMapper.KIND_AVATAR)::apply)
    val userName: LiveData<String> = articleData.map(ArticleFieldMapper(ArticleFieldMapper.KIND_USER)::apply)
    val commentCountText: LiveData<String> = articleData.map(ArticleCountTextMapper(ArticleCountTextMapper.KIND_COMMENT_COUNT, context)::apply)
    val likeCountText: LiveData<String> = articleData.map(ArticleCountTextMapper(ArticleCountTextMapper.KIND_LIKE_COUNT, context)::apply)
    val liked: LiveData<Boolean?> = articleData.map(ArticleFlagMapper(ArticleFlagMapper.KIND_LIKED)::apply)
    val title: LiveData<String> = articleData.map(ArticleFieldMapper(ArticleFieldMapper.KIND_TITLE)::apply)
    val coverUrl: LiveData<String> = articleData.map(ArticleFieldMapper(ArticleFieldMapper.KIND_COVER_URL)::apply)
    val publishTime: LiveData<String> = articleData.map(ArticleFieldMapper(ArticleFieldMapper.KIND_TIME)::apply)
    /**
     * True while the article is in audit, failed audit or private. stateText gives the matching
     * label.
     */
    val unavailable: LiveData<Boolean?> = articleData.map(ArticleFlagMapper(ArticleFlagMapper.KIND_INELIGIBLE)::apply)
    val stateText: LiveData<String> = articleData.map(ArticleFieldMapper(ArticleFieldMapper.KIND_STATE_TEXT)::apply)
    val alpha: LiveData<Float> = articleData.map(ArticleAlphaMapper()::apply)

    fun setArticle(article: Article) {
        articleData.value = article
        // Listeners are keyed by this article's id. unregisterListeners later removes them using
        // the id of whatever article is stored at that time.
        EventHub.addListener(article.id, this as ArticleLikeListener)
        EventHub.addListener(article.id, this as ArticleActionListener)
    }

    fun openVideoReader(view: View) {
        val article = articleData.value ?: return
        // The whole Article goes to the reader as a Serializable extra under the key article.
        UrlRouter.open("/videoreader/open", null, Bundle().apply { putSerializable("article", article) })
        Analytics.trackClick("article", article)
    }

    fun onCommentClick(view: View) {
        val commentActionUrl = articleData.value?.commemt_action_url ?: return
        // Example: the comment URL gains entry_type=5 and source set to the _field_page extra, or
        // source=page_unknown when the article has no such extra.
        var actionUrl = SystemUtil.appendQueryParam(commentActionUrl, "entry_type=5")
        actionUrl = SystemUtil.appendQueryParam(actionUrl, "source="
                + (articleData.value?.extra?.extraMap?.get("_field_page") ?: "page_unknown"))
        val dialogFragment = WebViewDialogFragment()
        val bundle = Bundle()
        bundle.putString("url", actionUrl)
        dialogFragment.arguments = bundle
        val activity = view.context as FragmentActivity
        // Added with container id 0, so the fragment is not placed in any view. The view context
        // must be a FragmentActivity, or the cast above throws.
        activity.supportFragmentManager
                .beginTransaction()
                .add(0, dialogFragment, "WebViewDialogFragment")
                .commit()
        trackEvent(view.context, "comment")
    }

    fun onLikeClick(view: View) {
        val article = articleData.value ?: return
        val lifecycleOwner = view.context as LifecycleOwner

        likeSubscription?.apply {
            if (!isDisposed) dispose()
        }

        // Login state is read once, at click time, and LikeToggleFunction either likes directly or
        // waits for sign-in. Work runs on io, results return on main, and the chain is disposed at
        // ON_DESTROY of the view's owner, which must be a LifecycleOwner. Both callbacks are
        // empty, so within this class a new like state arrives only through onLikeChanged.
        likeSubscription =
                Observable.just(AccountManager.instance.loggedIn)
                        .flatMap(LikeToggleFunction(article))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                        .subscribe({ }, { })
        trackEvent(view.context, "likes")
    }

    fun trackEvent(context: Context, eventName: String) {
        // Only an Activity context, or one wrapped once by ContextThemeWrapper, is tracked. Other
        // contexts return without sending anything.
        val activity =
                when (context) {
                    is Activity -> context
                    is ContextThemeWrapper -> context.baseContext as Activity
                    else -> null
                } ?: return
        val article = articleData.value ?: return

        // A missing extra or spm key becomes an empty string.
        val spm = article.extra?.extraMap?.get("spm") ?: ""
        val globalProperties = mutableMapOf("spm-url" to spm)
        UTAnalytics.getInstance().defaultTracker.updateNextPageProperties(globalProperties)

        val pageName = AppUtils.getCurrentPageName(PageTracker.currentPage)
        val arguments = Analytics.buildParams(article)
        // Example: onLikeClick sends the control event likes on the current page, with spm,
        // ev_ct=user and the article's analytics params.
        val event = UTHitBuilders.UTControlHitBuilder(pageName, eventName)
        event.setProperty("spm", spm)
        event.setProperty("ev_ct", "user")
        event.setProperties(arguments)

        UTAnalytics.getInstance().defaultTracker.send(event.build())
    }

    override fun onLikeChanged(likeStatus: Int, likeCount: Long) {
        val article = articleData.value ?: return
        // Mutates the stored Article in place, then reassigns the same object, because the
        // in-place change alone does not notify observers. With no interact, the values are
        // dropped but the re-emit still happens.
        article.interact?.like_status = likeStatus
        article.interact?.like_count = likeCount
        articleData.value = article
    }

    override fun onCommentCountChanged(articleId: String, commentCount: Int) {
        val article = articleData.value ?: return
        // Same in-place update and re-emit as onLikeChanged, applied to the comment count.
        article.interact?.comment_count = commentCount
        articleData.value = article
    }

    override fun onCleared() {
        unregisterListeners()
    }

    fun unregisterListeners() {
        // Skips listener removal when no article was ever set.
        articleData.value?.apply {
            EventHub.removeListener(id, this@ArticleViewModel as ArticleLikeListener)
            EventHub.removeListener(id, this@ArticleViewModel as ArticleActionListener)
        }
        // Also ends any like request still running, so it cannot finish after the view model is
        // cleared.
        likeSubscription?.apply {
            if (!isDisposed) dispose()
        }
    }

}
