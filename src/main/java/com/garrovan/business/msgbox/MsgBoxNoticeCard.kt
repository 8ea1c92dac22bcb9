package com.garrovan.business.msgbox

import android.content.Context
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import com.app.business.msgbox.MessageViewModel
import com.app.databinding.CardMsgboxItemNoticeBinding
import app.ui.click.ThrottledClickListener
import app.card.BaseCardView
import com.platform.commerce.feedbase.ui.feed.IViewHolder
import com.platform.stat.spm.SpmConfig
import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.model.entity.MsgBoxItem
import h.w.a.o_2

class MsgBoxNoticeCard(context: Context) : BaseCardView(context) {
    private lateinit var mBinding: CardMsgboxItemNoticeBinding
    private lateinit var mViewModel: MessageViewModel

    override fun onBind(entity: ContentEntity, holder: IViewHolder) {
        super.onBind(entity, holder)
        mViewModel.setContent(entity)
        mBinding.setLifecycleOwner(context as LifecycleOwner)
        mBinding.g()
        val obj = entity.bizData
        if (obj is MsgBoxItem) {
            val info = SpmConfig.getSpmInfo(context)
            val data = HashMap<String, String>()
            val item = obj
            data["msgid"] = item.msg_id
            val extra = item.local_extra
            if (extra != null) {
                val extraMap = extra.extraMap
                if (extraMap != null && !extraMap.isEmpty()) data.putAll(extra.extraMap)
            }
            o_2.b_3.a().a(this, info.spm, item.msg_id, data)
        }
    }

    override fun onCreate(context: Context) {
        mBinding = CardMsgboxItemNoticeBinding.inflate(LayoutInflater.from(context), this, true)
        mViewModel = MessageViewModel(context)
        mBinding.viewModel = mViewModel
        mBinding.subtitleView.setOnClickListener(ThrottledClickListener(this))
    }
}
