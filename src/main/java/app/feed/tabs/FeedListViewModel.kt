/*
 * Drives a paged content feed for one channel: it wires a FeedListView and card adapter for
 * pull-to-refresh and load-more, sends load requests to a ContentModelBase, and reports the
 * outcomes. Refresh and load-more both go through loadData, which picks a cursor from the current
 * list and raises the matching in-flight flag. In the model's reply it lowers that flag,
 * recomputes hasMore, notifies the Listener and publishes the result to resultLiveData.
 * setContentModel, channelId and setDynamicParameter must be set before initData or
 * requestRefresh, since those read lateinit and non-null-asserted fields. Refresh and init
 * outcomes are also sent as "refresh" tracking hits when trackInfo is present.
 */
package app.feed.tabs

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.card.CardListAdapter
import app.core.params.BizResult
import app.core.params.ListCallback
import app.core.params.ParamsBuilder
import app.feed.net.content.ContentModelBase
import com.tordania.feed.model.entity.Cursor
import com.tordania.feed.widget.FeedListLoadMoreView
import com.tordania.feed.widget.FeedListView
import com.uc.alibuy.feedbase.model.ContentEntity
import com.uc.sdk.ulog.LogInternal
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import feed.model.PageStatInfo

class FeedListViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Refresh outcomes and init replies with update type 2 arrive through onDataUpdated, and
     * load-more outcomes through onDataLoaded; a failure always passes null data.
     */
    @JvmSuppressWildcards
    interface Listener {
        /**
         * 在发起刷新 ([requestRefresh]) 时被调用，表示列表已发起重载请求。
         */
        fun onRefreshRequested()

        /**
         * 数据被发生了变化。
         */
        fun onFeedChanged()

        /**
         * 刷新结束，更新数据并回调。
         */
        fun onDataUpdated(success: Boolean, data: List<ContentEntity?>?)

        /**
         * 加载更多的结果已返回。
         */
        fun onDataLoaded(success: Boolean, data: List<ContentEntity?>?)
    }

    /**
     * Must be set through setContentModel before any load, clear or getContentList call, or access
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var contentModel: ContentModelBase<ContentEntity>
    /**
     * Read by requestRefresh, initData and the tracking hits; loadData itself uses its chId
     * argument instead.
     */
    lateinit var channelId: String
    internal var isLoadingMore = false
    /**
     * loadData raises one of these two flags per request and its reply lowers it again.
     */
    internal var isRefreshing = false
    /**
     * Recomputed on every loadData reply, while initData can only raise it to true.
     */
    private var hasMore = false
    private var feedListView: FeedListView? = null
    private var cardListAdapter: app.card.CardListAdapter? = null
    var listener: Listener? = null

    /**
     * Non-null-asserted in requestRefresh and initData, so setDynamicParameter must run before
     * either.
     */
    internal var dynamicParameter: ParamsBuilder? = null
    /**
     * Raised by initData to block a second init; only clearContent lowers it.
     */
    private var initLoading = false

    /**
     * 埋点统计信息。
     */
    private var trackInfo: PageStatInfo? = null

    private fun notifyListenerData(success: Boolean, data: List<ContentEntity?>?) {
        listener?.onDataLoaded(success, data)
    }

    /**
     * Carries every load reply plus the synthetic update results posted by updateCallback;
     * observers reach it through getResultLiveData.
     */
    private val resultLiveData = MutableLiveData<BizResult<List<ContentEntity?>?>?>()

    // 是否支持上滑加载更多
    private var loadMoreEnabled = true

    // 是否支持刷新
    private var refreshEnabled = true

    /**
     * 停止刷新，并抛出一个触发onDataUpdated业务数据事件。
     */
    private fun finishRefreshAndNotify(success: Boolean, data: List<ContentEntity?>?) {
        // Shared by the refresh reply and by init replies with update type 2, so both stop the
        // spinner the same way.
        feedListView?.setRefreshing(false)
        listener?.onDataUpdated(success, data)
    }

    fun clearContent() {
        contentModel.clear(null, true)
        // clear drops any running load, whose reply then never comes to lower its flag.
        isRefreshing = false
        isLoadingMore = false
        initLoading = false
    }

    /**
     * 获得当前界面列表包含的内容数据
     *
     * @return 当前界面列表内容数据
     */
    fun getContentList(): List<ContentEntity> {
        return contentModel.contentList
    }

    private var updateCallback: ContentModelBase.Callback<ContentEntity>? = null
    /**
     * Disposes the model's pending subscription and unhooks updateCallback so model updates no
     * longer post here; view bindings stay until unbindView, and nulling the disposable makes a
     * repeated release skip the dispose.
     */
    fun release() {
        val disposable = contentModel.disposable
        disposable?.dispose()
        contentModel.disposable = null
        updateCallback?.let { contentModel.updateCallbacks.remove(it) }
        listener = null
    }

    /**
     * 绑定FeedListView和RCV适配器。
     *
     * @param feedListView       FeedListView
     * @param cardListAdapter RecyclerView适配器
     */
    fun bindView(
        feedListView: FeedListView,
        cardListAdapter: app.card.CardListAdapter,
        loadMoreView: FeedListLoadMoreView?
    ) {
        this.feedListView = feedListView
        this.cardListAdapter = cardListAdapter
        // refreshEnabled and loadMoreEnabled are read at bind time; setRefreshEnabled rewires
        // refresh later, but setLoadMoreEnabled only stores its flag until the next bindView.
        if (refreshEnabled) {
            feedListView.swipeRefreshLayout.setNestedScrollingEnabled(true)
            feedListView.onRefreshListener = object : FeedListView.RefreshListener {
                override fun onRefresh() {
                    // Pull gestures always request refresh type 20 with the spinner shown.
                    requestRefresh(20, true)
                }
            }
        } else {
            feedListView.swipeRefreshLayout.setEnabled(false)
        }
        if (loadMoreEnabled) {
            // Replaces the footer only when a different view is passed, so a null loadMoreView
            // clears an existing footer.
            if (cardListAdapter.getLoadingMoreView() != loadMoreView) {
                cardListAdapter.setLoadingMoreView(loadMoreView)
            }
            cardListAdapter.setLoadMoreEnabled(true)
            cardListAdapter.loadMoreListener = FeedListLoadMoreCallback(this)
        } else {
            cardListAdapter.setLoadMoreEnabled(false)
        }
        // The adapter is attached after load-more is configured, so the RecyclerView binds with
        // that setup already in place.
        feedListView.recyclerView.setAdapter(cardListAdapter)
    }

    fun loadData(
        chId: String,
        isRefresh: Boolean,
        parameter: ParamsBuilder,
        callback: ListCallback<List<ContentEntity?>?>?
    ) {
        if (isRefresh) {
            isRefreshing = true
        } else {
            isLoadingMore = true
        }
        var cursor: String? = null
        val contentList = getContentList()
        if (!contentList.isEmpty()) {
            // Refresh reads the first item and load-more the last, but extractCursor returns null
            // for refreshes, so only load-more sends a cursor; with 30 items load-more reads index
            // 29, and an empty list sends null either way.
            val index = if (isRefresh) 0 else contentList.size - 1
            cursor = extractCursor(contentList[index], isRefresh)
        }
        contentModel.load(
            chId,
            isRefresh,
            cursor,
            parameter,
            object : ListCallback<List<ContentEntity?>?> {
                // The flag drops and hasMore is settled before any listener runs, so a listener
                // that reads isHasMore or calls requestRefresh sees the finished state.
                override fun accept(bizResult: BizResult<List<ContentEntity?>?>) {
                    if (isRefresh) {
                        isRefreshing = false
                    } else {
                        isLoadingMore = false
                    }
                    // Starts true and any end condition lowers it: a successful page of 4 items,
                    // or any page with key_has_more false, ends paging, while 5 or more items with
                    // the key absent keep it.
                    hasMore = true
                    if (bizResult.success) {
                        val data = bizResult.data
                        val remoteHasMore =
                            bizResult.extra.getBoolean("key_has_more", true)
                        if (data == null || data.isEmpty() || data.size < 5 || !remoteHasMore) {
                            hasMore = false
                        }
                        if (isRefresh) {
                            finishRefreshAndNotify(true, data)
                        } else {
                            notifyListenerData(true, data)
                        }
                    } else {
                        // A failed refresh stops paging, while a failed load-more leaves hasMore
                        // true so a later scroll can try again.
                        if (isRefresh) {
                            hasMore = false
                            finishRefreshAndNotify(false, null)
                        } else {
                            notifyListenerData(false, null)
                        }
                    }
                    // Setting value requires the main thread, unlike the postValue calls in
                    // initData and updateCallback.
                    resultLiveData.value = bizResult
                    // The caller's callback runs last, after the listener and LiveData observers.
                    callback?.accept(bizResult)
                }
            })
    }

    /**
     * Yields the item's cursor only for load-more when its bizData is a Cursor; a null item, other
     * bizData, or a refresh gives null.
     */
    fun extractCursor(data: ContentEntity?, isRefresh: Boolean): String? {
        if (data == null) return null
        val obj = data.bizData
        return if (obj is Cursor && !isRefresh) obj.cursor else null
    }

    fun refresh(refreshType: Int) {
        requestRefresh(refreshType, true)
    }

    /**
     * 进行一次数据重载。
     *
     * @param refreshType  刷新的类型
     * @param showProgress 是否显示刷新进度
     */
    fun requestRefresh(refreshType: Int, showProgress: Boolean) {
        // Checked before the spinner is shown, so a request made during a refresh leaves the UI
        // untouched and skips onRefreshRequested.
        if (isRefreshing) {
            return
        }
        if (feedListView != null && showProgress) {
            feedListView!!.setRefreshing(true)
        }
        // refreshType is captured here and reported only when the reply arrives.
        loadData(channelId, true, dynamicParameter!!, object : ListCallback<List<ContentEntity?>?> {
            override fun accept(data: BizResult<List<ContentEntity?>?>) {
                reportRefreshFinishEvent(data, refreshType)
            }
        })
        // Runs after loadData returns, so if the model replies synchronously onDataUpdated has
        // already fired.
        if (listener != null) {
            listener!!.onRefreshRequested()
        }
    }

    /**
     * 在刷新完成后上报埋点数据。
     *
     * @param result 刷新结果
     * @param refreshType 刷新的类型
     */
    private fun reportRefreshFinishEvent(result: BizResult<List<ContentEntity?>?>, refreshType: Int) {
        val channelId = channelId
        val trackInfo = trackInfo
        val status: Int = if (result.success) 1 else 0
        trackInfo?.run {
            val builder = UTHitBuilders.UTCustomHitBuilder("refresh")
            builder.setEventPage(page)
            builder.setProperty("data_type", "0")
            builder.setProperty("refresh_type", refreshType.toString())
            builder.setProperty("ev_ct", ev_ct)
            builder.setProperty("status", status.toString())
            builder.setProperty("ch_id1", channelId)
            builder.setProperties(this.extra)
            UTAnalytics.getInstance().defaultTracker.send(builder.build())
        }
    }

    fun setTrackInfo(trackInfo: PageStatInfo?) {
        this.trackInfo = trackInfo
    }

    /**
     * 重置当前是否还有更多的列表帖子。
     *
     * @param hasMore 是否还有内容
     */
    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    /**
     * Same as refresh, but lets the caller hide the spinner.
     */
    fun reload(refreshType: Int, showProgress: Boolean) {
        requestRefresh(refreshType, showProgress)
    }

    /**
     * 设置是否支持加载更多
     *
     * @param loadMoreEnabled 是否支持加载更多
     */
    fun setLoadMoreEnabled(loadMoreEnabled: Boolean) {
        this.loadMoreEnabled = loadMoreEnabled
    }

    /**
     * 设置是否支持下拉刷新
     *
     * @param refreshEnabled 是否支持下拉刷新
     */
    fun setRefreshEnabled(refreshEnabled: Boolean) {
        // Enabling also calls setEnabled(true), undoing an earlier disable that bindView cannot
        // undo; with no bound view only the flag is stored until bindView.
        this.refreshEnabled = refreshEnabled
        if (refreshEnabled) {
            if (feedListView != null) {
                feedListView!!.swipeRefreshLayout.setEnabled(true)
                feedListView!!.swipeRefreshLayout.setNestedScrollingEnabled(true)
                feedListView!!.onRefreshListener = object : FeedListView.RefreshListener {
                    override fun onRefresh() {
                        requestRefresh(20, true)
                    }
                }
            }
        } else {
            if (feedListView != null) {
                feedListView!!.swipeRefreshLayout.setEnabled(false)
            }
        }
    }

    fun setContentModel(contentModel: ContentModelBase<ContentEntity>) {
        // Moves the one updateCallback from an old model to a new one; the contains check keeps
        // repeated calls with the same model from registering it twice.
        if (this::contentModel.isInitialized && this.contentModel !== contentModel) {
            updateCallback?.let { this.contentModel.updateCallbacks.remove(it) }
        }
        this.contentModel = contentModel
        if (updateCallback == null) {
            // Created once and reused across models, so release and later swaps remove the same
            // instance they added.
            updateCallback = object : ContentModelBase.Callback<ContentEntity>() {
                override fun onContentUpdated() {
                    // Each model update posts a successful result with null data and update type
                    // 7; postValue lets the model call this off the main thread.
                    val result = BizResult<List<ContentEntity?>?>()
                    result.success = true
                    result.data = null
                    result.extra.put("key_update_type", 7)
                    resultLiveData.postValue(result)
                }
            }
        }
        val callback = updateCallback!!
        if (!contentModel.updateCallbacks.contains(callback)) {
            contentModel.updateCallbacks.add(callback)
        }
    }

    fun setDynamicParameter(dynamicParameter: ParamsBuilder) {
        this.dynamicParameter = dynamicParameter
    }

    fun getResultLiveData(): MutableLiveData<BizResult<List<ContentEntity?>?>?> {
        return resultLiveData
    }

    fun getTrackInfo(): PageStatInfo? {
        return trackInfo
    }

    fun isInitLoading(): Boolean {
        return initLoading
    }

    /**
     * Unlike loadData, this neither touches isRefreshing nor lowers hasMore.
     */
    fun initData() {
        if (initLoading) {
            return
        }
        initLoading = true
        contentModel.init(channelId, dynamicParameter!!, object : ListCallback<List<ContentEntity?>?> {
            override fun accept(data: BizResult<List<ContentEntity?>?>) {
                LogInternal.d(TAG, "initData() called with: bizResult = [$data]")

                // 返回的条数足够时，认为还有更多
                if (data.data == null || data.data!!.size < 5) {
                } else {
                    setHasMore(true)
                }
                resultLiveData.postValue(data)
                // Type 1 only changes the reported data_type to 1; type 2 also stops the spinner
                // and calls onDataUpdated; any other type only posts to LiveData and sends the
                // hit.
                val updateType = data.extra.getInt("key_update_type", 0)
                var dataType = 0
                if (updateType == 1) {
                    dataType = 1
                } else if (updateType == 2) {
                    if (data.success) {
                        finishRefreshAndNotify(true, data.data)
                    } else {
                        finishRefreshAndNotify(false, null)
                    }
                }
                val channelId = channelId
                val pageStatInfo = trackInfo
                val status: Int = if (data.success) 1 else 0
                // Init loads are always reported with refresh type 10.
                val refreshType = 10
                if (pageStatInfo != null) {
                    val builder = UTHitBuilders.UTCustomHitBuilder("refresh")
                    builder.setEventPage(pageStatInfo.page)
                    builder.setProperty("data_type", dataType.toString())
                    builder.setProperty("refresh_type", refreshType.toString())
                    builder.setProperty("ev_ct", pageStatInfo.ev_ct)
                    builder.setProperty("status", status.toString())
                    builder.setProperty("ch_id1", channelId)
                    builder.setProperties(pageStatInfo.extra)
                    UTAnalytics.getInstance().defaultTracker.send(builder.build())
                }
            }
        })
    }

    val isHasMore: Boolean
        get() = hasMore

    /**
     * 获取是否支持刷新
     *
     * @return 是否支持刷新
     */
    val isRefreshEnabled: Boolean
        get() = refreshEnabled

    /**
     * 当页面重新回到视野的时候调用
     */
    fun onShow() {}

    /**
     * 当页面隐藏的时候调用
     */
    fun onHide() {}
    /**
     * Detaches the adapter so the RecyclerView no longer holds it and drops both view references;
     * with no bound view it does nothing, and the refresh listener set on the view stays.
     */
    fun unbindView() {
        val fv = feedListView
        if (fv == null) return
        fv.recyclerView.setAdapter(null)
        cardListAdapter = null
        feedListView = null
    }

    companion object {
        const val TAG = "FeedListViewModel"
    }
}
