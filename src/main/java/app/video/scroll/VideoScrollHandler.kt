/*
 * Ties a scrolling video feed to one inline player. Scroll callbacks go to an activation
 * calculator, chosen at construction, and item and range events are relayed to the adapter bridge.
 * setPlayer moves the info listener onto a new player and hands the calculator the activated
 * position, and release detaches the player again. Player info events trigger highlight refreshes
 * and stamp a time that pauses delta-scroll handling for 500 ms. After each delta scroll, the
 * calculator's items are sorted by visibility, up to six positions beyond them in the scroll
 * direction are appended, and at most four videos are preloaded from that list.
 */
package app.video.scroll

import android.os.Bundle
import android.view.View
import app.card.CardListAdapter
import app.config.ServerEnv
import app.feed.article.AutoPlayScrollListener
import app.feed.article.VideoResolutionStrategy
import app.list.activation.AbstractActivationCalculator
import app.list.activation.ActivationCalculator
import app.list.activation.DelayedActivationCalculator
import app.log.Logger
import app.net.UrlUtils
import app.thread2.RunnableTask
import app.util.SystemUtil
import app.video.ScreenMode
import app.video.core.VideoCore
import app.video.meta.VideoMetaData
import video.scroll.direction.DirectionTracker
import video.scroll.item.PositionInfo
import app.video.view.PlayerControl
import app.video.player.view.VideoPlayerView
import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.model.entity.Article
import com.garrovan.model.entity.Video
import video.exposure.ItemListener
import video.scroll.watcher.AdapterBridge
import video.scroll.watcher.BaseScrollWatcher
import video.scroll.watcher.ScrollHost
import video.source.PreloadRequest
import video.source.SourcePreloadManager
import java.util.ArrayList
import java.util.Collections
import kotlin.math.max
import kotlin.math.min

/**
 * delayed selects DelayedActivationCalculator, and only that calculator receives disablePreload.
 */
open class VideoScrollHandler(delayed: Boolean, disablePreload: Boolean) : ScrollCallback, AdapterBridge {
    /**
     * The bound player. Its info events arrive through playerListener.
     */
    @JvmField
    var player: VideoPlayerView? = null
    /**
     * The bound player as a View, or null when it is not one. It is used to measure visibility
     * while detached.
     */
    @JvmField
    var videoItem: View? = null
    // 滚动监控目标
    @JvmField
    var watcher: ScrollHost? = null
    // 数据适配器桥接
    @JvmField
    var adapter: AdapterBridge? = null
    // 激活状态策略
    @JvmField
    var strategy: AbstractActivationCalculator =
        if (delayed) {
            DelayedActivationCalculator(this, disablePreload)
        } else {
            ActivationCalculator(this)
        }
    /**
     * Stamped when the player reports 1006. Within 500 ms of it, delta scrolls are ignored and a
     * 1003 event delays the highlight refresh.
     */
    @JvmField
    var lastScrollTime: Long = 0

    // 按播放器回调的 what 值（1003 / 1007 / 1006）分别处理
    @JvmField
    var playerListener: PlayerControl.InfoListener =
        PlayerControl.InfoListener { _, what, _, _ ->
            if (what == 1003) {
                val currentTimeMillis = System.currentTimeMillis()
                // A 1006 event under 500 ms ago with a player view present defers the refresh by
                // 100 ms. Otherwise the refresh runs at once.
                if (currentTimeMillis - lastScrollTime < 500 && videoItem != null) {
                    SystemUtil.postDelayed(
                        object : RunnableTask() {
                            override fun run() {
                                // Watcher and attachment are read again when the task runs,
                                // because either may change during the delay.
                                val watch = watcher
                                if (watch != null) {
                                    if (isAttached()) {
                                        strategy.updateHighlight(watch)
                                    }
                                }
                            }
                        }, 100)
                } else {
                    val watch = watcher
                    if (watch != null && isAttached()) {
                        strategy.updateHighlight(watch)
                    }
                }
            } else if (what == 1007) {
                if (player != null && isAttached()) {
                    val pendingItem = strategy.pendingItem
                    // The hint is shown only when an item exists just past the pending position.
                    // For example, pending position 4 requires hasItemAt(5).
                    if (hasItemAt(pendingItem.position + 1)) {
                        player!!.showErrorHint()
                    }
                }
            } else if (what == 1006) {
                lastScrollTime = System.currentTimeMillis()
            }
        }

    /**
     * Without an adapter, these bridge queries report 0 items, no item at any position and not
     * attached.
     */
    override fun getItemCount(): Int {
        if (adapter != null) {
            return (adapter as AdapterBridge).getItemCount()
        }
        return 0
    }

    override fun isAttached(): Boolean {
        if (adapter != null) {
            return (adapter as AdapterBridge).isAttached()
        }
        return false
    }

    override fun hasItemAt(position: Int): Boolean {
        if (adapter != null) {
            return (adapter as AdapterBridge).hasItemAt(position)
        }
        return false
    }

    /**
     * The adapter bridge is also an ItemListener, so each item and range event is relayed
     * unchanged, or dropped when no adapter is set.
     */
    public override fun onItemShown(item: PositionInfo) {
        val listener: ItemListener<PositionInfo>? = adapter
        listener?.onItemShown(item)
    }

    override fun onItemHidden(item: PositionInfo) {
        val listener: ItemListener<PositionInfo>? = adapter
        listener?.onItemHidden(item)
    }

    override fun onItemAttached(item: PositionInfo) {
        val listener: ItemListener<PositionInfo>? = adapter
        listener?.onItemAttached(item)
    }

    override fun onItemDetached(item: PositionInfo) {
        val listener: ItemListener<PositionInfo>? = adapter
        listener?.onItemDetached(item)
    }

    override fun onRangeChanged(positionStart: Int, itemCount: Int) {
        val listener: ItemListener<PositionInfo>? = adapter
        listener?.onRangeChanged(positionStart, itemCount)
    }

    override fun onRangeInserted(positionStart: Int, itemCount: Int, offset: Int) {
        val listener: ItemListener<PositionInfo>? = adapter
        listener?.onRangeInserted(positionStart, itemCount, offset)
    }

    /** 位置与当前项一致时，记为上一位置并将当前位置置为无效 */
    open fun resetPreloadIndex(player: VideoPlayerView?, position: Int) {
        // Acts only when the given player is the bound instance. For example, pending position 7
        // with position 7 yields lastPosition 7 and position -1.
        if (player != null && this.player === player) {
            val pendingItem = strategy.pendingItem
            if (position == pendingItem.position) {
                pendingItem.lastPosition = position
                pendingItem.position = -1
            }
        }
    }

    override fun onScrolled(watcher: ScrollHost?, position: Int, dx: Int, dy: Int) {
        if (!isAttached()) {
            val item = videoItem
            if (item != null) {
                // While detached, a player whose view shows no visible percentage is dismissed
                // before the calculator handles the scroll.
                val percent = strategy.visibility.getVisiblePercent(item)
                if (player != null && percent <= 0) {
                    player!!.dismiss()
                }
            }
        }
        strategy.onScrolled(watcher, position, dx, dy)
    }

    override fun onScrolledWithDelta(
        watcher: ScrollHost?,
        position: Int,
        dx: Int,
        dy: Int,
        deltaY: Int
    ) {
        if (watcher == null) {
            return
        }

        // Fullscreen playback, or a 1006 event within the last 500 ms, skips both the calculator
        // update and preloading.
        if (player != null &&
            (player!!.getScreenMode() == ScreenMode.FULLSCREEN ||
                    System.currentTimeMillis() - lastScrollTime < 500)
        ) {
            return
        }
        // The calculator runs first, and its items and direction are read after it.
        strategy.onScrolledWithDelta(watcher, position, dx, dy, deltaY)
        // The list is copied so that sorting and appending leave strategy.items untouched.
        val pendingItems: MutableList<PositionInfo> = ArrayList()
        pendingItems.addAll(strategy.items)
        // Most visible first, so the four-video cap favours items that are actually on screen.
        Collections.sort(
            pendingItems,
            object : Comparator<PositionInfo> {
                public override fun compare(lhs: PositionInfo, rhs: PositionInfo): Int {
                    return rhs.visibilityPercent - lhs.visibilityPercent
                }
            })
        // 向上滑动时逐个向前查找，否则从最后一个可见位置向后查找，最多 6 个
        val step: Int
        var start: Int
        if (strategy.direction == DirectionTracker.Direction.UP) {
            step = -1
            start = position
        } else {
            start = watcher.getLastVisiblePosition2()
            step = 1
        }
        // Going down from last visible 10 with 14 items gives end 14, so positions 11 to 14 are
        // checked. Going up from 3 gives end 0, so 2, 1 and 0 are checked.
        val end = min(watcher.getItemCount2(), max(0, step * 6 + start))
        while (true) {
            // Stepping before the check skips start itself, and end is inclusive, so at most six
            // positions are added. hasItemAt filters out those without items.
            start += step
            if (step == 1 && start > end || step == -1 && start < end) {
                break
            }
            if (hasItemAt(start)) {
                // Appended positions carry visibility 0 and stay after the sorted visible items.
                pendingItems.add(PositionInfo(start, 0))
            }
        }

        if (pendingItems.size > 0) {
            preloadVisibleItemVideo(watcher as BaseScrollWatcher<*>, pendingItems)
        }
    }

    open fun setPlayer(player: VideoPlayerView?, position: Int) {
        if (player == null) {
            return
        }

        // 旧播放器移除与新播放器绑定
        val lastItemView = this.player
        // The listener moves only when the instance changes, so a repeated call does not register
        // it twice.
        if (lastItemView !== player) {
            if (lastItemView != null) {
                lastItemView.removePlayerListener(playerListener)
            }
            this.player = player
            player.setInfoListener(playerListener)
        }

        // 设置新的 View
        this.videoItem = this.player as? View
        val watch = watcher
        if (watch != null) {
            // The activated position is passed even when the player is unchanged.
            strategy.setActivatedPosition(watch, position)
        }
    }

    /**
     * Does nothing when no player is bound. watcher, adapter and strategy are kept, so a later
     * setPlayer can reuse them.
     */
    open fun release() {
        val player: VideoPlayerView? = this.player
        if (player != null) {
            val listener: PlayerControl.InfoListener? = playerListener
            if (listener != null) {
                player.removePlayerListener(listener)
            }

            player.clearFloatingWindow()
            this.player = null
            this.videoItem = null
        }
    }

    companion object {
        /** 滑动或进入时，最大的预加载视频数量 */
        private const val MAX_PREPARE_COUNT = 4

        /**
         * Walks the items in order and resolves each position to the first video of its Article
         * entity. Items that yield no video are not counted, and the walk returns as soon as a
         * fifth video is found.
         */
        private fun preloadVisibleItemVideo(
            scrollWatcher: BaseScrollWatcher<*>,
            pendingItems: List<PositionInfo>
        ) {
            if (pendingItems.size > 0) {
                var preloadedCount = 0
                for (item in pendingItems) {
                    val position = item.position
                    var videoIds: VideoMetaData? = null
                    val listener = scrollWatcher.host as AutoPlayScrollListener
                    val adapter = listener.recyclerView.adapter
                    if (adapter is CardListAdapter) {
                        val cardListAdapter: CardListAdapter = adapter
                        var contentEntity: ContentEntity? = null
                        if (listener.isItemPosition(cardListAdapter, position)) {
                            // Adapter positions include header rows. With 2 headers, position 5
                            // maps to entity 3, and an index out of range leaves the entity null.
                            val contentPosition: Int = position - cardListAdapter.getHeaderCount()
                            if (contentPosition >= 0 &&
                                contentPosition < cardListAdapter.getContentEntities().size
                            ) {
                                contentEntity = cardListAdapter.getContentEntities().get(contentPosition)
                            }
                        }
                        if (contentEntity != null) {
                            val bizData = contentEntity.bizData
                            if (bizData is Article) {
                                val article: Article = bizData
                                if (article.videos != null && article.videos!!.isNotEmpty()) {
                                    val video: Video = article.videos!!.get(0)
                                    videoIds =
                                        VideoMetaData(
                                            video.vid,
                                            VideoResolutionStrategy.Companion(null).getVideoUrl(video),
                                            "storage"
                                        )
                                    // The entity's expire_time is scaled by 1000 before being
                                    // stored.
                                    videoIds.expireTime = (video.expire_time * 1000).toLong()
                                    val ext = Bundle()
                                    // Adds an extra pointing at the current server environment's
                                    // link endpoint for this article's id.
                                    ext.putString(
                                        "request_url",
                                        UrlUtils.getBaseUrl(ServerEnv.current) +
                                                "/v1/video/changingLink?item_id=" + article.getId() +
                                                "&app=app_vseek"
                                    )
                                    videoIds.putExtras(ext)
                                }
                            }
                        }
                    }
                    if (videoIds != null) {
                        val params = PreloadRequest(videoIds)
                        // Only requests that go through here count toward MAX_PREPARE_COUNT.
                        if (preloadedCount < MAX_PREPARE_COUNT) {
                            preloadedCount++
                            Logger.logv(
                                "VIDEO.DefaultScrollHandler",
                                " [preload video] 滑动或进入时，寻找列表中的视频元素进行预加载，请求预加载 ${params.source.videoKey}"
                            )
                            (VideoCore
                                .getInstance()
                                .holder
                                .mediaCache as SourcePreloadManager)
                                .startPreload(params)
                        } else {
                            return
                        }
                    }
                }
            }
        }
    }
}
