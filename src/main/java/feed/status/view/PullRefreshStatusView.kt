/*
 * Makes the empty state a pull-to-refresh layout: swiping it asks the recommend fragment's feed
 * adapter to refresh. hide() clears all tips, creates the EMPTY_WITH_REFRESH view, keeps it in
 * refreshLayout and fills in the icon and message from setEmptyInfo. showEmptyState stops that
 * layout's refresh indicator before dismissing it.
 */
package feed.status.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.uc.alibuy.feedbase.ui.pullto.SwipeRefreshLayout
import com.garrovan.business.home.RecommendFragment

open class PullRefreshStatusView(mTargetView: View) : StatusViewHelper(mTargetView)  {

    var refreshListener: RefreshListener? = null
    var refreshLayout: SwipeRefreshLayout? = null

    interface RefreshListener

    override fun show() {
        showEmptyState()
        showFailed()
        if (loadingState == null) {
            loadingState = TipsState.LOADING
        }
        TipsHelper.dismissTips(mTargetView, true, loadingState!!)
    }

    override fun hide() {
        // show() dismisses the empty, failed and loading tips, so the refreshable empty view is
        // the only one left afterwards.
        show()
        val tips = TipsHelper.createTipsView(mTargetView, TipsState.EMPTY_WITH_REFRESH) as SwipeRefreshLayout
        refreshLayout = tips

        tips.setOnRefreshListener {
            val listener = refreshListener
            if (listener != null) {
                // The listener must be a RecommendFragment.RefreshHandler; any other
                // RefreshListener fails this cast when the user swipes.
                val f = (listener as RecommendFragment.RefreshHandler).fragment
                RecommendFragment.getFeedAdapter(f).refresh(23)
            }
        }

        val iconView = tips.findViewById<ImageView>(app.databinding3.ViewIds.iv_icon)
        // Layout defaults stay unless setEmptyInfo supplied a non-zero icon or a non-empty
        // message.
        if (emptyIconRes != 0 && iconView != null) {
            iconView.setImageResource(emptyIconRes)
        }
        val txtView = tips.findViewById<TextView>(app.databinding3.ViewIds.tv_msg)
        if (!emptyMessage.isNullOrEmpty() && txtView != null) {
            txtView.text = emptyMessage
        }
    }

    override fun showEmptyState() {
        // Works on the layout kept from the most recent hide(); before the first hide() it is null
        // and only the dismiss runs.
        refreshLayout?.isRefreshing = false
        TipsHelper.dismissTips(mTargetView, tipsType = TipsState.EMPTY_WITH_REFRESH)
    }
}
