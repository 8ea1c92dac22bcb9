/*
 * Manages loading, failure and empty tips views drawn over a target view through TipsHelper. Each
 * method that shows a state first dismisses the others, then creates its own tips view and sets
 * its text, icon, click handling and optional top margin. The loading and failure states are
 * picked lazily, defaulting to LOADING and LOADING_FAILED when unset. Clicks on the retry button
 * and on the clickable loading view are forwarded to listener.
 */
package feed.status.view

import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.device.DeviceInfo
import app.util.SystemUtil

open class StatusViewHelper(protected val mTargetView: View) : TipsController, View.OnClickListener {

    @JvmField
    var listener: TipsController.TipsClickListener? = null

    protected var emptyIconRes: Int = 0
    protected var emptyMessage: String? = null

    @JvmField
    var topMargin: Int = 0

    protected var loadingState: TipsState? = null
    protected var failedState: TipsState? = null

    fun applyTopMargin(view: View) {
        // Zero means leave the layout's own top margin alone.
        if (topMargin == 0) {
            return
        }
        val contentLayout = view.findViewById<View>(app.databinding3.ViewIds.contentLayout)
        if (contentLayout != null) {
            val layoutParams = contentLayout.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin = topMargin
                // Reassigning the params makes the view lay out again with the new margin.
                contentLayout.layoutParams = layoutParams
            }
        }
    }

    override fun onClick(v: View) {
        // Does nothing when no listener has been set.
        listener?.onClick(v)
    }

    fun setEmptyInfo(iconRes: Int, msg: String) {
        emptyIconRes = iconRes
        emptyMessage = msg
    }

    open fun showError(errorCode: String, msg: String?) {
        // Clears every tips state first, so the failure view is created fresh over a bare target.
        show()

        if (failedState == null) {
            failedState = TipsState.LOADING_FAILED
        }
        val tipsView = TipsHelper.createTipsView(mTargetView, failedState!!)
        tipsView.findViewById<View>(app.databinding3.ViewIds.btn_retry)?.setOnClickListener(this)
        var message = msg
        // Null or empty messages get a default chosen by connectivity at call time: offline gives
        // the network message, online gives the server message.
        if (TextUtils.isEmpty(message)) {
            if (!DeviceInfo.isNetworkConnected()) {
                message = SystemUtil.getResources().getString(app.databinding3.StringIds.failed_to_connect_network)
            } else {
                message = SystemUtil.getResources().getString(app.databinding3.StringIds.failed_to_connect_server)
            }
        }
        tipsView.findViewById<TextView>(app.databinding3.ViewIds.description)?.text = message
        val btnSetting = tipsView.findViewById<View>(app.databinding3.ViewIds.btn_setting)
        if (btnSetting != null) {
            // The settings button opens the system wireless settings using the button's own
            // context.
            btnSetting.setOnClickListener(SettingsClickListener(btnSetting))
        }

        applyTopMargin(tipsView)
    }

    /**
     * Dismisses the empty, failed and loading tips and creates nothing, leaving the target without
     * overlays; the other methods call it to reset before building their own view.
     */
    override fun show() {
        showEmptyState()
        showFailed()
        if (loadingState == null) {
            loadingState = TipsState.LOADING
        }
        TipsHelper.dismissTips(mTargetView, tipsType = loadingState!!)
    }

    /**
     * After clearing all tips, builds the EMPTY view and applies setEmptyInfo values only when
     * they were provided: a non-zero icon and a non-empty message.
     */
    override fun hide() {
        show()
        val tips = TipsHelper.createTipsView(mTargetView, TipsState.EMPTY)

        val iconView = tips.findViewById<ImageView>(app.databinding3.ViewIds.iv_icon)
        if (emptyIconRes != 0) {
            iconView?.setImageResource(emptyIconRes)
        }
        val textView = tips.findViewById<TextView>(app.databinding3.ViewIds.tv_msg)
        if (!emptyMessage.isNullOrEmpty()) {
            textView?.text = emptyMessage
        }

        applyTopMargin(tips)
    }

    open fun showEmptyState() {
        TipsHelper.dismissTips(mTargetView, tipsType = TipsState.EMPTY)
    }

    open fun showFailed() {
        if (failedState == null) {
            failedState = TipsState.LOADING_FAILED
        }
        TipsHelper.dismissTips(mTargetView, tipsType = failedState!!)
    }

    /**
     * Leaves any existing loading view in place while dismissing empty and failed, then makes the
     * whole loading view clickable through onClick.
     */
    open fun showLoadingClickable() {
        showEmptyState()
        showFailed()

        if (loadingState == null) {
            loadingState = TipsState.LOADING
        }

        val tipsView = TipsHelper.createTipsView(mTargetView, loadingState!!)
        tipsView.setOnClickListener(this)
    }


    class SettingsClickListener(private val anchorView: View) : View.OnClickListener {
        override fun onClick(v: View) {
            val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            anchorView.context.startActivity(intent)
        }
    }


}
