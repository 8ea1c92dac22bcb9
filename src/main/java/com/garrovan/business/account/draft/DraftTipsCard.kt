/*
 * Shows a static tips card in the draft list: onCreate inflates card_draft_tips into the card, and
 * onBind only sets the hosting context as lifecycle owner and flushes the bindings, without
 * reading the entity itself here.
 */
package com.garrovan.business.account.draft

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.card.BaseCardView
import app.card.HolderMarker
import app.databinding2.TextViewBaseBinding
import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.id.R

class DraftTipsCard(context: Context) : BaseCardView(context) {
    /**
     * Assigned in onCreate, which must run before onBind touches it.
     */
    lateinit var mBinding: TextViewBaseBinding

    override fun onBind(data: ContentEntity, viewHolder: HolderMarker) {
        super.onBind(data, viewHolder)
        // The context must be a LifecycleOwner; otherwise this cast throws ClassCastException.
        mBinding.lifecycleOwner = context as LifecycleOwner
        mBinding.executePendingBindings()
    }

    override fun onCreate(context: Context) {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.card_draft_tips, this, true)
    }

    override fun onUnbind(viewHolder: HolderMarker) {
        super.onUnbind(viewHolder)
    }
}
