/*
 * Triggers paging of a feed list as the user nears its end, checking scroll movement and adapter
 * data changes against the last visible position plus a threshold. The constructor registers the
 * listener for scrolls, and registers dataObserver only if the RecyclerView already has an
 * adapter. When the check passes, it asks the FeedListViewModel held by a FeedListLoadMoreCallback
 * to load the next page, unless that model is already loading, refreshing or out of data. It then
 * tells the model's optional listener that the feed changed.
 */
package app.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
import androidx.recyclerview.widget.RecyclerView.OnScrollListener
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.feed.tabs.FeedListDataCallback
import app.feed.tabs.FeedListLoadMoreCallback
import app.feed.tabs.FeedListViewModel

internal class LoadMoreScrollListener(
    @JvmField val recyclerView: RecyclerView,
    private val onLoadMoreListener: LoadMoreCallback,
    private val threshold: Int
) : OnScrollListener() {

    /**
     * Re-running the check after data changes lets a list that is still short, or has just shrunk,
     * request more without waiting for a scroll.
     */
    @JvmField val dataObserver: AdapterDataObserver = object : AdapterDataObserver() {
        override fun onChanged() {
            checkAndLoadMore(recyclerView)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            checkAndLoadMore(recyclerView)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            checkAndLoadMore(recyclerView)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            checkAndLoadMore(recyclerView)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            checkAndLoadMore(recyclerView)
        }
    }

    init {
        recyclerView.addOnScrollListener(this)
        recyclerView.getAdapter()?.registerAdapterDataObserver(dataObserver)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        checkAndLoadMore(recyclerView)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }

    private fun checkAndLoadMore(recyclerView: RecyclerView?) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            val visibleItemCount = recyclerView.getChildCount()
            val totalItemCount = recyclerView.getLayoutManager()!!.getItemCount();
            var lastVisibleItemPosition = 0;


            if (recyclerView.getLayoutManager() is LinearLayoutManager) {
                // 线性布局管理器
                lastVisibleItemPosition =
                    (recyclerView.getLayoutManager() as LinearLayoutManager).findLastVisibleItemPosition();
            } else if (recyclerView.getLayoutManager() is StaggeredGridLayoutManager) {
                val staggeredGridLayoutManager =
                    recyclerView.getLayoutManager() as StaggeredGridLayoutManager
                if (recyclerView.getLayoutManager()!!.getChildCount() > 0) {

                    // 瀑布流布局管理器
                    val lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null)
                    // findLastVisibleItemPositions(null) returns one entry per span, and only the
                    // first span's value is used.
                    lastVisibleItemPosition = lastPositions[0]
                }
            } else {
                // GridLayoutManager extends LinearLayoutManager, so grids take the first branch;
                // any other manager throws.
                throw IllegalStateException(
                    "LayoutManager needs to subclass LinearLayoutManager or StaggeredGridLayoutManager")
            }
            // Loads when the rows not on screen fit within threshold past the last visible one:
            // with 50 items, 10 visible and threshold 5, it fires once the last visible position
            // reaches 35, since 50 - 10 <= 35 + 5.
            if (visibleItemCount > 0 && totalItemCount - visibleItemCount <= (lastVisibleItemPosition + threshold) && totalItemCount > 0) {
                // 可以加载更多
                //流内页加载
                val viewModel: FeedListViewModel =
                    (onLoadMoreListener as? FeedListLoadMoreCallback)?.viewModel ?: return
                // 如果正在加载数据，或没有更多数据，忽略
                if ((viewModel.isLoadingMore
                            || viewModel.isRefreshing || !viewModel.isHasMore)
                ) {
                    return
                }
                val channel = viewModel.channelId
                // dynamicParameter must be non-null once a page is due, or the !! throws.
                val dynamicParameter = viewModel.dynamicParameter!!

                val dataCallback = FeedListDataCallback(
                    viewModel
                )
                viewModel.loadData(
                    channel,
                    false,
                    dynamicParameter,
                    dataCallback
                )
                // The listener is called right after loadData returns, and the call is skipped
                // when no listener is set.
                viewModel.listener?.onFeedChanged()
            }
        }
    }
}
