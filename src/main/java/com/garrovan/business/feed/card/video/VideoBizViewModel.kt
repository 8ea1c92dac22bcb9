/*
 * Drives one video player shared by feed cards. initClient creates a PlayerControl, usually on
 * lifecycle ON_CREATE, and wires its listeners. bindArticle then points the player at an article's
 * first video, with play metadata and analytics extras. Later lifecycle events start, pause or
 * destroy the player. The client, the current VideoPlayerControl and the article are shared state,
 * and bindArticle sets up playback only if initClient has already made a client. Auto-play scroll
 * watchers live in PlayerRegistry's core.bindings map, keyed by AutoPlayScrollListener.
 * PlayCheckTask adds a watcher or re-triggers an existing one, and detachRecycler removes it. Stay
 * time is started by reportPlayStat and flushed by reportStayTime through VideoStayTimeHelper.
 */
package com.garrovan.business.feed.card.video

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.biz.base.HostConfig
import app.util.ToastHelper
import app.common.ui.statusbar.ImmersiveStatusBar
import app.util.ApplicationContext
import app.device.ScreenMetrics
import com.uc.player.PlayerRegistry
import app.video.view.ExtraData
import app.video.view.PlayerControl
import app.video.view.StateController
import video.scroll.watcher.BaseScrollWatcher
import video.scroll.watcher.ListViewScrollWatcher
import video.scroll.watcher.RecyclerViewScrollWatcher
import video.scroll.watcher.ViewScrollWatcher
import app.video.scroll.VideoScrollHandler
import app.video.meta.VideoMetaData
import com.uc.player.ui.PlayerUi
import video.player.ui.PlayerUiMarker
import com.uc.sdk.ulog.LogInternal
import com.uc.videoview.ViewAdapter
import com.garrovan.business.feed.card.video.stat.VideoStayTimeHelper
import app.analytics.Analytics
import app.monitor.PerformanceMonitor
import app.feed.article.AutoPlayScrollListener
import app.feed.article.VideoResolutionStrategy
import com.garrovan.model.entity.Article
import com.garrovan.player.FeedPlayerUi
import app.video.databinding.VideoPlayerControl
import app.fps.MonitorCore
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class VideoBizViewModel(application: Application) : AndroidViewModel(application),
    LifecycleEventObserver {

    /**
     * Set by initClient and cleared on ON_DESTROY. While it is null, every playback call here does
     * nothing.
     */
    private var client: PlayerControl? = null
    private var operator: VideoPlayerControl? = null

    private var article: Article? = null

    private val stayTimeHelper = VideoStayTimeHelper()

    /**
     * This flag is read only on ON_RESUME. resume() starts the player whatever its value.
     */
    private var autoPlay = true

    companion object {

        /**
         * Computed once, when the companion is first loaded: (long side - bar height) / short
         * side. For example, 2400, 80 and 1080 give 2320 / 1080 ≈ 2.148.
         */
        val screenRatio: Float

        init {
            val width = ScreenMetrics.getLongerSide()
            val height = ScreenMetrics.getShorterSide()
            val navHeight = ImmersiveStatusBar.getBarHeight(ApplicationContext.get())
            screenRatio = (width - navHeight).toFloat() / height
        }
    }

    fun scheduleCheck(recycleView: RecyclerView) {
        // Runs PlayCheckTask on the main thread after a 100 ms delay, not at once.
        AndroidSchedulers.mainThread()
            .scheduleDirect(PlayCheckTask(recycleView), 100, TimeUnit.MILLISECONDS)

    }

    fun detachRecycler(recycleView: RecyclerView) {
        // Stops and hides the shared player before its scroll watchers for this RecyclerView are
        // torn down.
        client?.let {
            it.stop()
            it.hide()
            operator?.hideControls()
        }
        val core = PlayerRegistry.getInstance().core
        for (key in core.bindings.keys) {
            // Keys are cast without a check, so every key in the map must be an
            // AutoPlayScrollListener. Only the binding for this exact RecyclerView instance
            // matches.
            if ((key as AutoPlayScrollListener).recyclerView === recycleView) {
                val binding = core.bindings[key]
                if (binding != null) {
                    binding.stopWatching()
                    val strategy = binding.scroller
                    if (strategy != null) {
                        (strategy as VideoScrollHandler).release()
                    }
                    binding.scroller = null
                    // The handler is released and the reference cleared before resetScroller, so
                    // the binding keeps no handler once it leaves the map.
                    binding.resetScroller()
                }
                core.bindings.remove(key)
            }
        }
        // Flushes the stay time of the current article, because its player is being detached.
        reportStayTime()
    }

    fun bindArticle(operator: VideoPlayerControl, article: Article?) {
        // A null article, or one with no videos, returns before any state changes. This is why
        // later `videos!!` reads in this class do not fail for a stored article.
        if (article == null) {
            return
        }
        val videos = article.videos
        if (videos == null || videos.isEmpty()) {
            return
        }
        this.article = article
        this.operator = operator

        val mediaPlayerOperator = this.operator ?: return
        // With no client yet, the article and operator are still stored and reportPlayStat still
        // runs, but the player is not configured.
        client?.let {
            it.setOptions(ContainerHolder(mediaPlayerOperator, this, article))
            it.show()
            it.setVideoScalingMode(getVideoScaling(article))

            val video = article.videos!![0]
            // Only the first video of the article is played.
            val meta = VideoMetaData(video.vid, VideoResolutionStrategy.Companion(null).getVideoUrl(video), "storage").also {
                it.expireTime = video.expire_time * 1000
            }
            //播放链接刷新
            val extra = Bundle()
            // The link-refresh URL carries the article id as item_id and is added to the metadata
            // through a Bundle.
            extra.putString(
                "request_url",
                HostConfig.resolve(HostConfig.BASE_URL) + "/v1/video/changingLink?item_id=" + article.id + "&app=app_vseek"
            )
            meta.putExtras(extra)
            meta.extraData = ExtraData().also {
                val data = article.extra
                // When article.extra is null, reco_id, spm, ev_ct and page are left unset. The
                // keys below are always set.
                if (data != null) {
                    it.extras["reco_id"] = data.reco_id
                    // These casts throw if extraMap holds a value under these keys that is not a
                    // String.
                    it.extras["spm"] = data.extraMap["spm"] as String?
                    it.extras["ev_ct"] = data.extraMap["ev_ct"] as String?
                    it.extras["page"] = data.extraMap["_field_page"] as String?
                }
                it.extras["item_id"] = article.id
                it.extras["item_type"] = article.item_type.toString()
                it.extras["style_type"] = article.style_type.toString()
                // Falls back to an empty string when the article has no topics.
                it.extras["topic_id"] = article.topics?.getOrNull(0)?.id ?: ""
                it.extras["resolution"] = (VideoResolutionStrategy.Companion(null).getResolution(video)).toString()
                it.extras["from"] = VideoResolutionStrategy.Companion(null).getSource(video)
                // OnLineMonitor's device score
                it.extras["level"] = PerformanceMonitor.companion.scoreToLevel(MonitorCore.PerformanceInfo().deviceScore).toString()
                it.extras["tf_sp"] = VideoResolutionStrategy.Companion(null).getTrafficSpeed(video).toString()
                it.extras["vd_sp"] = VideoResolutionStrategy.Companion(null).getApolloSpeed(video).toString()

            }
            it.setPlayData(meta)
        }
        reportPlayStat()
    }

    private fun getVideoScaling(article: Article): Int {
        val video = article.videos!![0]
        // This is height over width, so it is the same orientation as screenRatio. A width of 0
        // gives Infinity, which yields 2. A size of 0 by 0 gives NaN, which yields 1.
        val videoRatio = video.height.toFloat() / video.width
        LogInternal.d(
            "VideoBizViewModel",
            "getVideoScaling, videoRatio: $videoRatio, screenRatio: $screenRatio, itemId: ${article.id}, video: $video"
        )
        // For example, with screenRatio 2.148, a 720×1600 video gives 2.22 and returns 2. A
        // 1080×1920 video gives 1.78 and returns 1.
        return if (videoRatio >= screenRatio) 2 else 1
    }

    fun initClient(context: Context) {
        // Calling this again while a client exists keeps the existing client and its listeners.
        if (client == null) {
            client = PlayerRegistry.getInstance().core.createClient(context)
            client?.let {

                it.setLooping(false)
                it.setInfoListener(object : PlayerControl.InfoListener {
                    override fun onInfo(videoClient: PlayerControl, what: Int, extra: Int, obj: Any?) {
                        operator?.setVideoSize(videoClient, what, extra)
                        // Every info event is passed to the operator for sizing. Code 1010 also
                        // rewinds playback to position 0.
                        if (what == 1010) {
                            client?.seekTo(0)
                        }
                    }
                })

                it.setViewAdapter(object : ViewAdapter {
                    override fun onAction(action: ViewAdapter.Listener.Action, meta: VideoMetaData?, listener: ViewAdapter.Listener) {
                    }

                    override fun showMessage(message: String?) {
                        if (message != null) {
                            ToastHelper.show(message)
                        }
                    }

                    override fun createPlayerUi(): PlayerUi {
                        return FeedPlayerUi(context)
                    }

                    override fun getTitle(): String = ""

                })

                it.setListener(object : PlayerControl.Listener {
                    override fun onStateChanged(state: StateController.State) {
                        // Player state changes go to whichever operator is current at that moment,
                        // so they follow the most recent bindArticle.
                        operator?.setListener(state)
                    }
                })
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                // Only an Activity or a Fragment can supply a context. Any other lifecycle owner
                // leaves the client uncreated.
                val context = when (source) {
                    is Activity -> {
                        source
                    }
                    is Fragment -> {
                        source.requireContext()
                    }
                    else -> {
                        null
                    }
                }
                if (context != null) {
                    initClient(context)
                }
            }
            Lifecycle.Event.ON_RESUME -> {
                if (autoPlay) {
                    // When autoPlay is false, resuming leaves the player paused.
                    client?.start()
                }
            }
            Lifecycle.Event.ON_PAUSE -> {
                client?.pause()
            }
            Lifecycle.Event.ON_DESTROY -> {
                client?.destroy()
                // Clearing the field lets a later ON_CREATE build a fresh client.
                client = null
            }
            else -> {
            }
        }
        // The stay-time helper sees every event, and only after the player has handled it.
        stayTimeHelper.onStateChanged(source, event)
    }

    // 容器是当前播放容器时上报停留时长
    fun stopIfOperatorView(container: View) {
        if (operator == container) {
            reportStayTime()
        }
    }

    private class ContainerHolder(
        private val operator: VideoPlayerControl,
        private val model: VideoBizViewModel,
        article: Article
    ) : PlayerUiMarker {
        override fun attachVideoView() {
            // Requires the client to exist and to be a View. Otherwise the cast throws.
            operator.attachView(model.client as View)
        }

        override fun getOperator(): VideoPlayerControl = operator

        override fun getVideoContainer(): ViewGroup? {
            return operator.videoViewContainer
        }

    }

    /**
     * First resets every registered scroller. If a watcher already exists for this RecyclerView,
     * it replays a scroll over the visible range. Otherwise it creates and registers a new
     * watcher.
     */
    class PlayCheckTask(private val view: RecyclerView) : Runnable {
        override fun run() {
            val registry = PlayerRegistry.getInstance()
            // This listener is used to compare RecyclerViews. It becomes the map key only if no
            // watcher exists yet.
            val key = AutoPlayScrollListener(view)
            val bindings = registry.core.bindings
            val iterator = bindings.values.iterator()
            while (iterator.hasNext()) {
                iterator.next().resetScroller()
            }
            for (k in bindings.keys) {
                if ((k as AutoPlayScrollListener).recyclerView !== key.recyclerView) {
                    continue
                }
                val binding = bindings.get(k)!!
                // An empty list skips the replay, but the method still returns without creating a
                // second watcher.
                if (binding.getItemCount() > 0) {
                    binding.onScrolledWithDelta(binding, binding.getFirstVisiblePosition2(), binding.getLastVisiblePosition2(), 1, 0)
                }
                return
            }

            key.let {
                val target: Any = it.recyclerView
                // The watcher type follows the view type. Only a ListView or a RecyclerView gets a
                // VideoScrollHandler.
                val binding: BaseScrollWatcher<*> = when (target) {
                    is ListView -> {
                        ListViewScrollWatcher(it, VideoScrollHandler(false, false))
                    }
                    is RecyclerView -> {
                        RecyclerViewScrollWatcher(it, VideoScrollHandler(false, false))
                    }
                    else -> {
                        ViewScrollWatcher(it, null)
                    }
                }
                bindings.put(it, binding)
                binding.startWatching()
            }

        }


    }

    fun setAutoPlay(autoPlay: Boolean) {
        // Has an effect only at the next ON_RESUME.
        this.autoPlay = autoPlay
    }

    fun reportStayTime() {
        val gArticle = article ?: return
        // Does nothing until bindArticle has stored an article.
        stayTimeHelper.flushStayTime(gArticle.id, true)
    }

    fun pause() {
        client?.pause()
        // Pausing ends the current stay-time span.
        reportStayTime()
    }

    fun resume() {
        client?.start()
        // Starts the player even when autoPlay is false, and opens a new stay-time span.
        reportPlayStat()
    }

    fun reportPlayStat() {
        val gArticle = article ?: return
        val params = Analytics.buildParams(gArticle)
        // Adds the first video's duration as video_tm to the analytics parameters built for the
        // article.
        params["video_tm"] = gArticle.videos!![0].duration.toString()
        stayTimeHelper.startStayTime(gArticle.id, params)
    }


}
