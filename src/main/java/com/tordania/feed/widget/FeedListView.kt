/*
 * Wraps a RecyclerView in a pull-to-refresh layout and overlays a tips view that reports refresh
 * results. initView inflates the layout and picks the layout manager and decoration from an
 * integer style: 0 is a staggered grid, 2 uses ViewPagerLayoutManager, 3 a GridLayoutManager, and
 * any other value a vertical linear list. Pull gestures are forwarded to onRefreshListener, and
 * callers finish a refresh with setRefreshComplete, which stops the spinner and shows a message or
 * a count. The lateinit views are assigned in initView, which every constructor calls, so they are
 * set once construction ends.
 */
package com.tordania.feed.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.garrovan.id.R
import com.tordania.feed.common.ViewPagerLayoutManager
import feed.list.ListPaddingDecoration
import feed.list.StaggeredGridDecoration
import com.uc.alibuy.feedbase.ui.pullto.SwipeRefreshLayout
import app.device.ScreenMetrics

class FeedListView:FrameLayout {
     lateinit var recyclerView: RecyclerView
     lateinit var swipeRefreshLayout: SwipeRefreshLayout
     lateinit var mRefreshUpdateMsgView: RefreshUpdateTipsView

    /**
     * Non-null only in style 0, holding either the default decoration made there or a
     * caller-supplied StaggeredGridDecoration.
     */
    var staggeredGridItemDecoration: StaggeredGridDecoration? = null

    /**
     * Read at each refresh gesture, so it can be set or replaced at any time; when null, nothing
     * is notified.
     */
    var onRefreshListener:RefreshListener? = null

    constructor(context: Context): super(context){
        initView(context)
    }

    /**
     * With the defaults this gives two columns and no caller decoration.
     */
    constructor(context: Context,  layoutStyle:Int,  listDecoration:RecyclerView.ItemDecoration?=null ,staggeredGridColumnSize:Int=2): super(context){
        initView(context,layoutStyle,listDecoration,staggeredGridColumnSize)
    }

    /**
     * The XML constructor reads only layoutStyle, defaulting to 0 (staggered grid) when attrs is
     * null or the attribute is absent; columns and decoration stay at their defaults.
     */
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        var layoutStyle = 0
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.FeedListView);
            layoutStyle = ta.getInt(R.styleable.FeedListView_layoutStyle,0);
            ta.recycle();
        }
        initView(context,layoutStyle)
    }

    fun initView(context: Context,
                   listLayoutType:Int=0,
                   listDecoration:RecyclerView.ItemDecoration?=null ,
                   staggeredGridColumnSize:Int=2) {
        LayoutInflater.from(context).inflate(R.layout.alibuy_feed_list_base_layout, this, true);
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.feed_swipe)!!
        swipeRefreshLayout.setProgressViewOffset(
            false,
            ScreenMetrics.dpToPx(0f), //这个start 主要用来配置 下拉下来的时候，view隐藏的位置，设置为0
            ScreenMetrics.dpToPx(50f)
        )
        swipeRefreshLayout.setOnRefreshListener(object : androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                onRefreshListener?.onRefresh()
            }
        })

        recyclerView = findViewById<RecyclerView>(com.garrovan.id.R.id.feed_rv)!!
        val itemAnimator = recyclerView.itemAnimator
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        var columnCount = staggeredGridColumnSize
        if (listLayoutType == 0) {
            val staggeredGridLayoutManager = StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL)
            // GAP_HANDLING_NONE stops the manager from moving items between spans on its own;
            // StaggeredScrollListener below triggers that reshuffle near the top instead.
            staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE

            // The default decoration is built with the literal 2, not staggeredGridColumnSize; it
            // is stored in staggeredGridItemDecoration only when no decoration was passed.
            val  decoration:RecyclerView.ItemDecoration = listDecoration?:StaggeredGridDecoration(
                    2
                ).apply {
                staggeredGridItemDecoration = this
            }
            if (listDecoration is StaggeredGridDecoration) {
                staggeredGridItemDecoration = listDecoration
            }
            recyclerView.addItemDecoration(decoration)

            recyclerView.setLayoutManager(staggeredGridLayoutManager)
            recyclerView.addOnScrollListener(StaggeredScrollListener())
        } else {
            var layoutManager:LinearLayoutManager
            val decoration:RecyclerView.ItemDecoration?
            if(listLayoutType == 2){
                // Style 2 adds a decoration only when one is passed; there is no default.
                layoutManager = ViewPagerLayoutManager(context, RecyclerView.VERTICAL)
                listDecoration?.let {
                    recyclerView.addItemDecoration(it)
                }
                recyclerView.setLayoutManager(layoutManager)
            }else  if (listLayoutType == 3) {
                // Style 3 lays out columnCount columns, with ListPaddingDecoration as the default
                // decoration.
                layoutManager = GridLayoutManager(context, columnCount)
                decoration = listDecoration?:ListPaddingDecoration()
                recyclerView.addItemDecoration(decoration)
                recyclerView.setLayoutManager(layoutManager)
            }else{
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                decoration = listDecoration?:ListPaddingDecoration()
                recyclerView.addItemDecoration(decoration)
                recyclerView.setLayoutManager(layoutManager)
            }

        }

        // The tips view starts GONE, sized and offset from dimension resources, centered at the
        // top; it is added after the inflated content, so it draws above the list.
        mRefreshUpdateMsgView = RefreshUpdateTipsView(this@FeedListView.context, null)
        val tipHeight = resources.getDimensionPixelSize(R.dimen.feed_list_update_tips_height)
        val tipWidth = resources.getDimensionPixelSize(R.dimen.feed_list_update_tips_width_end)
        val tipMarginTop = resources.getDimensionPixelSize(R.dimen.feed_list_update_tips_margin_top)
        val  layoutParams = FrameLayout.LayoutParams(tipWidth, tipHeight)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or  Gravity.TOP
        layoutParams.setMargins(0, tipMarginTop, 0, 0)
        mRefreshUpdateMsgView.layoutParams = layoutParams
        mRefreshUpdateMsgView.visibility = View.GONE
        addView(mRefreshUpdateMsgView)
    }

    fun hideRefreshUpdateTips(){
        mRefreshUpdateMsgView.showOrHide(false)
    }

     /**
      * Both overloads stop the spinner first, then hand the text or the count to the tips view.
      */
     fun setRefreshComplete(msg:String){
        swipeRefreshLayout.setRefreshing(false)
        mRefreshUpdateMsgView.showText(msg)
    }

    fun setRefreshComplete(count:Int){
        swipeRefreshLayout.setRefreshing(false)
        mRefreshUpdateMsgView.showRefreshCount(count)
    }

    fun setRefreshing(isRefreshing:Boolean){
        swipeRefreshLayout.setRefreshing(isRefreshing)
    }

    class StaggeredScrollListener:RecyclerView.OnScrollListener(){
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
                val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
                // findFirstVisibleItemPositions returns one position per span, and index 0 is the
                // first span. When scrolling settles with that position at 0 or 1, spans are
                // reassigned to close gaps. For example, positions [1, 0] give 1 ≤ 1, so the
                // reassignment runs.
                if (layoutManager.findFirstVisibleItemPositions(null)[0] <= 1) {
                    layoutManager.invalidateSpanAssignments()
                }
            }
        }
    }

    /**
     * Implemented by the list's owner and called once per pull-to-refresh gesture.
     */
    interface RefreshListener{
        fun onRefresh()
    }

}
