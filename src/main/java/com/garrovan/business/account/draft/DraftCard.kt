/*
 * Renders one draft in the feed list: onCreate inflates card_draft into this card and attaches a
 * new DraftViewModel to the binding, and each onBind hands that view model the hosting lifecycle
 * owner and the entity's draft before flushing the bindings.
 */
package com.garrovan.business.account.draft

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.card.BaseCardView
import app.card.HolderMarker
import app.databinding2.RoundedCardBinding
import app.ugc.draft.DraftViewModel
import feed.model.UploadPost
import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.id.R

/**
 * Card for one draft entry; onBind casts the entity's bizData to UploadPost, the saved draft.
 */
class DraftCard(context: Context) : BaseCardView(context) {

    lateinit var mBinding: RoundedCardBinding
    lateinit var mViewModel: DraftViewModel

    override fun onBind(data: ContentEntity, viewHolder: HolderMarker) {
        super.onBind(data, viewHolder)
        // The hosting context must be a LifecycleOwner; any other context makes this cast throw.
        val owner = context as LifecycleOwner
        mBinding.lifecycleOwner = owner
        mViewModel.bind(owner, data.bizData as UploadPost)
        mBinding.executePendingBindings()
    }

    override fun onCreate(context: Context) {
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.card_draft,
            this,
            true
        )
        // One view model per card, reused across every later bind.
        mViewModel = DraftViewModel()
        mBinding.viewModel = mViewModel
    }
}
