/*
 * Shows and clears a loading-failed tip over a target view and routes its buttons. showErrorView
 * builds the tip, sends retry clicks to the holder's listener, and picks the text and second
 * button by network state. Offline, that button opens wireless settings. Online, it shows the
 * given or default server message and becomes a report-error button that also goes to the
 * listener. resetErrorView dismisses the same tip state.
 */
package app.reader.report

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.garrovan.id.R
import feed.status.view.TipsController
import feed.status.view.TipsHelper
import feed.status.view.TipsState
import app.device.DeviceInfo
import app.util.SystemUtil

open class ErrorViewHolder(private val mTargetView: View) : View.OnClickListener {
    var listener: TipsController.TipsClickListener? = null
    override fun onClick(v: View) {
        // Retry and, when online, the report button both reach this one listener; with no listener
        // a click does nothing.
        if (listener != null) listener?.onClick(v)
    }

    fun resetErrorView() {
        TipsHelper.dismissTips(mTargetView, false, TipsState.LOADING_FAILED)
    }

    fun showErrorView(message: String?) {
        val result =
            TipsHelper.createTipsView(mTargetView, TipsState.LOADING_FAILED)
        val btnRetry = result.findViewById<View>(R.id.btn_retry)
        if (btnRetry != null) {
            btnRetry.setOnClickListener(this)
        }
        val networkConnected = DeviceInfo.isNetworkConnected()
        if (!networkConnected) {
            val tipsText = SystemUtil.getResources().getString(R.string.failed_to_connect_network)
            // The description view is cast without a null check, unlike the buttons, so the tip
            // layout must contain it.
            val tipsTextView = result.findViewById<View>(R.id.description) as TextView
            tipsTextView.text = tipsText
            val settings = result.findViewById<View>(R.id.btn_setting)
            if (settings != null) {
                settings.setOnClickListener(WirelessSettingsListener(settings))
            }
        } else {
            var tips = message
            if (tips == null) {
                tips = SystemUtil.getResources().getString(R.string.failed_to_connect_server)
            }
            val tipsTextView = result.findViewById<View>(R.id.description) as TextView
            tipsTextView.text = tips
            // Here btn_setting must exist and be a TextView, while the offline branch accepts its
            // absence.
            val btnSetting = result.findViewById<View>(R.id.btn_setting) as TextView
            btnSetting.text =
                SystemUtil.getResources().getString(R.string.report_error)
            btnSetting.setOnClickListener(this)
        }
    }

    private class WirelessSettingsListener constructor(private val mSettings: View) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Started from the settings button's own context.
            val intent = Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS)
            mSettings.context.startActivity(intent)
        }
    }
}
