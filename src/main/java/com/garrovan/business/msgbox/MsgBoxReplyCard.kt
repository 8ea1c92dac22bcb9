/*
 * Message-box card for reply messages: a MessageViewModel feeds the reply layout, and each bind
 * registers an exposure tag keyed by the message id. onCreate must run before onBind, since it
 * assigns the lateinit binding and view model. Taps on the time view are passed to this card
 * through a throttled click listener.
 */
package com.garrovan.business.msgbox

import android.content.Context
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import com.app.business.msgbox.MessageViewModel
import app.databinding2.ReplyCardBinding
import app.ui.click.ThrottledClickListener
import app.card.BaseCardView
import app.card.HolderMarker
import com.platform.stat.spm.SpmConfig
import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.model.entity.MsgBoxItem
import com.ut.mini.UTAnalytics

class MsgBoxReplyCard(context: Context) : BaseCardView(context) {
    private lateinit var mBinding: ReplyCardBinding
    private lateinit var mViewModel: MessageViewModel

    override fun onBind(entity: ContentEntity, holder: HolderMarker) {
        super.onBind(entity, holder)
        mViewModel.setContent(entity)
        // Casting context to LifecycleOwner throws for any other host. Flushing pending bindings
        // keeps a recycled card from briefly showing stale content.
        mBinding.setLifecycleOwner(context as LifecycleOwner)
        mBinding.executePendingBindings()

        val obj = entity.bizData
        if (obj is MsgBoxItem) {
            val info = SpmConfig.getSpmInfo(context)
            val props = HashMap<String, String>()
            val item = obj

            props["msgid"] = item.msg_id

            val extra = item.local_extra
            if (extra != null) {
                val extraMap = extra.extraMap
                // The merge comes after "msgid" is written, so a matching extra key wins in props.
                // The message id passed directly to setExposureTag is not affected.
                if (extraMap != null && !extraMap.isEmpty()) props.putAll(extra.extraMap)
            }

            UTAnalytics.getInstance().getDefaultTracker().setExposureTag(this, info.spm, item.msg_id, props)
        }
    }

    override fun onCreate(context: Context) {
        mBinding = ReplyCardBinding.inflate(LayoutInflater.from(context), this, true)
        mViewModel = MessageViewModel(context)
        mBinding.viewModel = mViewModel
        mBinding.timeView.setOnClickListener(ThrottledClickListener(this))
    }
}
