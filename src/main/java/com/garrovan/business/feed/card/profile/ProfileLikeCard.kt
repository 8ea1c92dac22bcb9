/*
 * Shows a liked article in a profile feed. onCreate inflates card_profile_like into this card and
 * attaches an ArticleViewModel. onBind loads each article into that model and logs an exposure.
 * onUnbind has the model drop its listeners when the card is recycled. Both lateinit fields are
 * set only in onCreate, so it must run first.
 */
package com.garrovan.business.feed.card.profile

import android.content.Context
import android.view.LayoutInflater

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner

import app.card.BaseCardView
import app.card.HolderMarker
import app.databinding2.ImageTextBinding2
import app.analytics.Analytics
import app.article.detail.ArticleViewModel

import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.id.R
import com.garrovan.model.entity.Article

class ProfileLikeCard(context: Context) : BaseCardView(context) {
    private lateinit var mBinding: ImageTextBinding2
    private lateinit var mViewModel: ArticleViewModel

    override fun onBind(entity: ContentEntity, viewHolder: HolderMarker) {
        super.onBind(entity, viewHolder)
        val article = entity.bizData as Article
        mViewModel.setArticle(article)
        // Throws ClassCastException unless the hosting context is a LifecycleOwner, such as an
        // activity.
        mBinding.lifecycleOwner = context as LifecycleOwner
        mBinding.executePendingBindings()

        Analytics.trackExposure(this, "article", article.id, article)
    }

    override fun onCreate(context: Context) {
        mBinding = DataBindingUtil.inflate<ImageTextBinding2>(LayoutInflater.from(context), R.layout.card_profile_like, this, true)
        mViewModel = ArticleViewModel(context)
        mBinding.viewModel = mViewModel
    }

    override fun onUnbind(viewHolder: HolderMarker) {
        super.onUnbind(viewHolder)
        mViewModel.unregisterListeners()
    }
}
