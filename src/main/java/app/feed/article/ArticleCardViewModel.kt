/*
 * Holds the data-binding state of one article card and handles the taps on it. bind copies fields
 * of an Article into observable fields and keeps the article, its author id and a HomeViewModel.
 * subscribe then registers this object with EventHub under the author id and the article id, so
 * follow, like and comment-count events update both the stored Article and the observables.
 * unsubscribe must run while the same article is still bound, because it removes those same
 * registrations and cancels any pending sign-in wait. Click handlers open routes, dialogs or
 * sharing, then report the click through trackClick.
 */
package app.feed.article

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.tordania.account.core.AccountManager
import app.analytics.Analytics
import app.device.ScreenMetrics
import app.feed.events.ArticleActionListener
import app.feed.events.LikeRepository
import app.feed.events.ArticleLikeListener
import app.feed.events.EventHub
import app.feed.events.FollowManager
import app.feed.events.FollowListener
import app.feed.events.FollowStatus
import app.format.CountFormatter
import app.guide.HomeViewModel
import app.router.UrlRouter
import h.a.layout.NumberFormatter
import app.page.PageTracker
import app.user.UserSession
import app.util.SystemUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.tordania.account.core.data.source.local.AccountInfo
import com.uc.base.share.ShareManager
import com.uc.base.share.bean.ShareEntity
import com.garrovan.business.feed.card.video.VideoBizViewModel
import com.garrovan.business.feed.card.video.product.VideoProductDialogFragment
import com.garrovan.business.home.HomeActivity
import com.garrovan.business.reader.webview.WebViewDialogFragment
import com.garrovan.id.R
import com.garrovan.model.entity.Article
import com.garrovan.model.entity.Image
import feed.model.PageStatInfo
import com.ut.mini.UTAnalytics
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ArticleCardViewModel : ViewModel(), FollowListener,
    ArticleLikeListener, ArticleActionListener {

    /**
     * Error handler for the sign-in wait in onFollowClick; it discards each error, so a failing
     * account stream just ends the wait without a follow.
     */
    object DismissErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // Errors of the account stream are ignored.
        }
    }

    /**
     * Error handler for the sign-in wait in onLikeClick, with the same discarding behavior.
     */
    object SwallowErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // Errors of the account stream are ignored.
        }
    }

    /**
     * Set from the article's user id in bind and used as the key for follow events; while it is
     * null, avatar and name taps do nothing and no follow listener is registered.
     */
    var authorId: String? = null
        private set
    var article: Article? = null
        private set
    private var homeViewModel: HomeViewModel? = null
    /**
     * At most one pending sign-in wait, shared by like and follow; starting either wait disposes
     * the previous one, so a later follow tap cancels a waiting like, and the other way round.
     */
    private var disposable: Disposable? = null

    val authorName: ObservableField<String> = ObservableField()
    val displayInfo: ObservableField<String> = ObservableField()
    val firstImage: ObservableField<Image> = ObservableField()
    val avatarUrl: ObservableField<String> = ObservableField()

    val likeCountText: ObservableField<String> = ObservableField()
    val commentCountText: ObservableField<String> = ObservableField()
    val hasProduct: ObservableField<Boolean> = ObservableField()
    /**
     * Pixel size for 48dp, computed once when the view model is created.
     */
    val iconSize: ObservableInt = ObservableInt(ScreenMetrics.dpToPx(48f))

    val followed: ObservableBoolean = ObservableBoolean()
    val liked: ObservableBoolean = ObservableBoolean()
    val topicTitle: ObservableField<String> = ObservableField()

    var isPortrait: ObservableBoolean = ObservableBoolean(false)

    val auditShowing: ObservableBoolean = ObservableBoolean(false)

    val isSelf: ObservableBoolean = ObservableBoolean(false)

    /**
     * Can be called again with another article and overwrites each field, except firstImage when
     * images are null or empty and isPortrait when there is no video; those keep the earlier
     * article's values. Call unsubscribe before rebinding, because listeners are keyed by the old
     * ids.
     */
    fun bind(article: Article, homeViewModel: HomeViewModel) {
        this.article = article
        this.homeViewModel = homeViewModel


        // A missing user gives the text "@null" through the string template.
        authorName.set("@${article.user?.name}")
        displayInfo.set(article.display_info)

        article.images?.let {
            if (it.isNotEmpty()) {
                firstImage.set(it[0])
            }
        }
        avatarUrl.set(article.user?.avatar_url)

        // Missing interact data shows a count of zero.
        val likeCount = article.interact?.like_count ?: 0L
        likeCountText.set(CountFormatter.formatCount(likeCount))

        val commentCount = article.interact?.comment_count?.toLong() ?: 0L
        commentCountText.set(CountFormatter.formatCount(commentCount))

        hasProduct.set(article.has_product)
        followed.set(FollowStatus.isFollowing(article.user?.relation))
        // Only a like_status of exactly 1 counts as liked; a missing status counts as not liked.
        liked.set(article.interact?.like_status == 1)

        // A null or empty topic list gives an empty title.
        val topic = article.topics?.firstOrNull()?.title ?: ""
        topicTitle.set(topic)

        auditShowing.set(article.isAuditFailure || article.isAuditIn)

        authorId = article.user?.id

        isSelf.set(UserSession.currentUserId() == authorId)

        // An article without videos keeps the earlier orientation. The ratio is height over
        // width, so 1920 / 1080 gives about 1.78, and a zero width gives Infinity.
        val video = article.videos?.firstOrNull()
        if (video != null) {
            val ratio = video.height.toFloat() / video.width
            // The card is portrait when the video's height-to-width ratio reaches
            // VideoBizViewModel.screenRatio.
            isPortrait.set(ratio >= VideoBizViewModel.screenRatio)
        }
    }

    /**
     * Writes the new state into the shared Article as well as the observables, and formats the
     * count with NumberFormatter.getLikeText instead of the CountFormatter used in bind.
     */
    override fun onLikeChanged(like_status: Int, like_count: Long) {
        article?.interact?.like_status = like_status
        liked.set(like_status == 1)

        article?.interact?.like_count = like_count
        val countText = NumberFormatter.getLikeText(like_count)
        likeCountText.set(countText)
    }

    /**
     * articleId is not compared here, unlike userId in the follow callbacks.
     */
    override fun onCommentCountChanged(articleId: String, count: Int) {
        article?.interact?.comment_count = count
        commentCountText.set(CountFormatter.formatCount(count.toLong()))
    }

    /**
     * Events for any user other than authorId are ignored.
     */
    override fun onFollowChanged(userId: String, relation: Int) {
        if (userId == authorId) {
            article?.user?.relation = relation
            followed.set(FollowStatus.isFollowing(relation))
        }
    }

    /**
     * A failed follow applies the relation carried by the event in the same way as a successful
     * one.
     */
    override fun onFollowFailed(userId: String, relation: Int, e: Throwable) {
        if (userId == authorId) {
            article?.user?.relation = relation
            followed.set(FollowStatus.isFollowing(relation))
        }
    }

    /**
     * Navigation runs before tracking; the article!! in the tracking call requires that bind has
     * run.
     */
    fun onAvatarClick(view: View) {
        authorId?.let { userId ->
            openProfile(userId, view.context)
            val properties = mapOf("people_id" to userId)
            trackClick(view.context, "user_profile", article!!, properties)
        }
    }

    fun onUserNameClick(view: View) {
        authorId?.let { userId ->
            openProfile(userId, view.context)
            val properties = mapOf("people_id" to userId)
            trackClick(view.context, "user_name", article!!, properties)
        }
    }

       /**
        * Uses only the first topic, the same one bind used for topicTitle.
        */
       fun onTopicClick(view: View) {
        article?.topics?.firstOrNull()?.let { item ->
            val post = ARouter.getInstance()
                .build("/topic/home")
                .withString("tid", item.id)
            UrlRouter.navigate(post, null)
            val properties = mutableMapOf("topic_id" to item.id)
            trackClick(view.context, "topic", article!!, properties)
        }
    }

       fun onProductClick(view: View) {
        // The view's context must be a FragmentActivity, or this cast throws.
        val activity = view.context as FragmentActivity
        val fm = activity.supportFragmentManager
        val transaction = fm.beginTransaction()

        val itemId = article!!.id
        val args = Bundle().apply {
            putString("item_id", itemId)
        }
        // Page stat info is added only when the article has extra data; each missing key becomes
        // an empty string.
        article!!.extra?.let {
            args.putSerializable("page_stat_info", PageStatInfo(
                it.extraMap["_field_page"] ?: "",
                it.extraMap["ev_ct"] ?: "",
                it.extraMap["spm"] ?: ""
            ))
        }
        val dialogFragment = VideoProductDialogFragment().apply {
            arguments = args
        }
        // Added by tag with no container view, so the dialog fragment shows itself; commit
        // schedules the transaction rather than running it at once.
        transaction.add(dialogFragment, "VideoProductDialogFragment")
        transaction.commit()

        trackClick(view.context, "product", article!!)
    }

       fun onShareClick(view: View) {
        // Without share_info, the entity is shared with its default fields.
        val shareEntity = ShareEntity()
        article?.share_info?.let { share ->
            shareEntity.title = share.title
            shareEntity.text = share.content
            shareEntity.url = share.url
        }
        ShareManager.createShareInstance(ShareManager.Type.TypePreset)
            .share(view.context, shareEntity, null)
        trackClick(view.context, "share", article!!)
    }

       fun onLikeClick(view: View) {
        val signInTip = view.resources.getString(R.string.sign_in_to_like)
        // When signed out, checkLogin has already opened the login screen, and the like waits for
        // sign-in.
        if (!checkLogin(signInTip, "3")) {
            disposable?.let {
                if (!it.isDisposed) {
                    it.dispose()
                }
            }

            // Like once the user has signed in.
            disposable = AccountManager.instance.accountInfoRelay
                .filter { it.isLogin }.take(1)
                .subscribe(object : Consumer<AccountInfo> {
                    // The like runs at most once, for the first account value that has isLogin
                    // set.
                    override fun accept(accountInfo: AccountInfo) {
                        if (accountInfo.isLogin) {
                            article?.let {
                                // The result is subscribed with no handlers; in this class, liked
                                // and likeCountText change only in onLikeChanged.
                                LikeRepository.like(it).subscribe()
                                trackClick(view.context, "likes", it)
                            }
                        }
                    }
                }, SwallowErrorConsumer)

            // Returns so that no like is sent before sign-in.
            return
        }

        article?.let {
            LikeRepository.like(it).subscribe()
            trackClick(view.context, "likes", it)
        }
    }

    /**
     * Returns true when signed in; otherwise it opens the login route with the tip and entry type
     * and returns false, and the caller then waits for sign-in.
     */
    private fun checkLogin(tip: String, entryType: String): Boolean {
        if (AccountManager.instance.loggedIn) {
            return true
        }

        ARouter.getInstance().build("/account/login/main")
            .withString("title", tip)
            .withString("entry_type", entryType)
            .navigation()

        return false
    }

       fun onFollowClick(view: View) {
        val signInTip = view.resources.getString(R.string.sign_in_to_follow)
        if (!checkLogin(signInTip, "9")) {
            disposable?.let {
                if (!it.isDisposed) {
                    it.dispose()
                }
            }

            // Follow once the user has signed in.
            disposable = AccountManager.instance.accountInfoRelay
                .filter { it.isLogin }.take(1).
                subscribe(object : Consumer<AccountInfo> {
                    override fun accept(accountInfo: AccountInfo) {
                        if (accountInfo.isLogin) {
                            // followed is set to true before toggleFollow is called, whatever the
                            // stored relation is.
                            followed.set(true)
                            val toFollow = article?.user?.relation
                            if (!authorId.isNullOrEmpty() && toFollow != null) {
                                // Passes the article's stored relation to toggleFollow; nothing is
                                // sent when the author id or relation is missing.
                                FollowManager.toggleFollow(authorId!!, toFollow)
                            }
                        }
                    }
                }, DismissErrorConsumer)
        } else {
            followed.set(true)
            val toFollow = article?.user?.relation
            if (!authorId.isNullOrEmpty() && toFollow != null) {
                FollowManager.toggleFollow(authorId!!, toFollow)
            }
        }

        // The follow tap is tracked right away, even while sign-in is still pending.
        if (authorId != null) {

            val properties = mutableMapOf("people_id" to (authorId ?: ""))
            trackClick(view.context, "follow", article!!, properties)
        }
    }

       fun onCommentClick(view: View) {
        // Without a comment URL no dialog opens, but the tap is still tracked below.
        val url = article?.commemt_action_url
        if (url != null) {
            val activity = view.context as FragmentActivity
            val fm = activity.supportFragmentManager
            val transaction = fm.beginTransaction()

   
            // Two parameters are appended in turn; for example, an article with no page key gets
            // entry_type=2 and then source=page_unknown.
            var target = SystemUtil.appendQueryParam(url, "entry_type=2")

   
            val sourcePage = article?.extra?.extraMap?.get("_field_page") ?: "page_unknown"


            target = SystemUtil.appendQueryParam(target, "source=${sourcePage}")

            val dialogFragment = WebViewDialogFragment().apply {
                arguments = (Bundle().apply {
                    putString("url", target)
                })
            }

            transaction.add(dialogFragment, "WebViewDialogFragment")
            transaction.commit()
        }

   
        trackClick(view.context, "comment", article!!)
    }

    /**
     * On HomeActivity, a page key of page_vseek_feed posts 1 to the feed tab holder and stays on
     * the page. Elsewhere, if the article's people_id extra equals the tapped user, the current
     * activity is finished instead of opening the profile again; ctx must then be an Activity. All
     * other cases open the author profile route.
     */
    private fun openProfile(userId: String, ctx: Context) {
        var fromId: String? = null;
        if (ctx is HomeActivity) {
            fromId = article?.extra?.extraMap?.get("_field_page")
            if (fromId == "page_vseek_feed") {
                homeViewModel?.feedTabHolder()?.postValue(1)
                return
            }
        } else {
            fromId = article?.extra?.extraMap?.get("people_id")
            if (userId == fromId) {
                (ctx as Activity).finish()
                return
            }
        }

        ARouter.getInstance()
            .build("/profile/author")
            .withString("user_id", userId)
            .navigation()
    }

    /**
     * Takes the Activity from ctx directly, or one ContextThemeWrapper level down. If neither
     * gives an Activity, nothing is sent at all, neither the spm nor the event.
     */
    private fun trackClick(ctx: Context, controlName: String, article: Article,
                           properties: Map<String, String>? = null) {
        var activity: Activity? = null
        if (ctx !is Activity) {
            if (ctx is ContextThemeWrapper) {
                activity = ctx.baseContext as? Activity
            }
        } else {
            activity = ctx
        }

        if (activity != null) {
            val pageState = PageTracker.pageStateOf(activity)
            // The spm is built from the current page name and the list section, and is set as a
            // property of the next page view.
            val spm = PageTracker.spmOf(pageState.pageName, "list")
            val utProps = mutableMapOf(
                "spm-url" to spm
            )
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(utProps)

            Analytics.sendEvent("", controlName, article, properties)
        }
    }

    /**
     * Must follow bind, since nothing is registered without an article or author. Registers for
     * follow events under the author id, and for like and action events under the article id.
     */
    fun subscribe() {
        authorId?.let {
            EventHub.addListener(it, this as FollowListener)
        }

        article?.let {
            EventHub.addListener(it.id, this as ArticleLikeListener)
            EventHub.addListener(it.id, this as ArticleActionListener)
        }
    }

    /**
     * Removes the same registrations, so the same article must still be bound. It also disposes
     * any pending sign-in wait, so a later sign-in no longer likes or follows from this card.
     */
    fun unsubscribe() {
        authorId?.let {
            EventHub.removeListener(it, this as FollowListener)
        }

        article?.let {
            EventHub.removeListener(it.id, this as ArticleLikeListener)
            EventHub.removeListener(it.id, this as ArticleActionListener)
        }

        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }

        // Cleared so a later tap starts from no pending wait.
        disposable = null
    }
}
