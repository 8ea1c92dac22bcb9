/*
 * Shows an article with a vertical list of its products. onCreate builds a ProductViewModel2,
 * wires it to the layout and to a ProductBinder adapter, and subscribes the adapter to the model's
 * products. After that, onBind only loads the article, and the list refreshes whenever the
 * products change. onUnbind has the model drop its listeners. The observer is registered once per
 * card, against the context's lifecycle, not once per bind.
 */
package com.garrovan.business.feed.card.profile

import android.content.Context
import android.view.LayoutInflater

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.card.BaseCardView
import app.card.HolderMarker
import app.databinding2.ProfileHeaderBinding2
import app.analytics.Analytics
import app.article.detail.ProductBinder
import app.article.detail.ProductViewModel2
import app.article.detail.SpacingItemDecoration

import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.id.R
import com.garrovan.model.entity.Article

class ProfileMultiProductVideoCard(context: Context) : BaseCardView(context) {
    private lateinit var mBinding: ProfileHeaderBinding2
    private lateinit var mViewModel: ProductViewModel2

    private lateinit var mAdapter: ProductBinder

    override fun onBind(entity: ContentEntity, viewHolder: HolderMarker) {
        super.onBind(entity, viewHolder)

        val article = entity.bizData as Article
        mViewModel.setArticle(article)
        mBinding.lifecycleOwner = context as LifecycleOwner
        mBinding.executePendingBindings()

        Analytics.trackExposure(this, "article", article.id, article)
    }

    override fun onCreate(context: Context) {
        mBinding = DataBindingUtil.inflate<ProfileHeaderBinding2>(LayoutInflater.from(context), R.layout.card_profile_multi_product_video,  this, true)
        // The cast is done once so the products observer can be tied to the hosting screen. A
        // context that is not a LifecycleOwner throws here.
        val lifecycleOwner = context as LifecycleOwner

        mViewModel = ProductViewModel2(context)
        mBinding.model = mViewModel

        mAdapter = ProductBinder(context)
        mBinding.recyclerview.adapter = mAdapter
        val lm = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // No rows of this inner list are prefetched ahead of time, so rows are laid out only as
        // the card needs them.
        lm.initialPrefetchItemCount = 0
        mBinding.recyclerview.layoutManager = lm
        mBinding.recyclerview.addItemDecoration(SpacingItemDecoration())

        mViewModel.products.observe(lifecycleOwner, Observer {
            // The unchecked cast hands the adapter whatever list the model posts, with no copy
            // made here.
            mAdapter.setItems(it as List<Any>)
        })
    }

    override fun onUnbind(viewHolder: HolderMarker) {
        super.onUnbind(viewHolder)
        mViewModel.unregisterListeners()
    }
}
