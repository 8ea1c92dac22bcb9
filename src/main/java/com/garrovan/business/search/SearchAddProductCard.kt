/*
 * Binds one search result to a product card and reports its exposure and clicks. onCreate inflates
 * the binding, strikes through the original price, throttles the add button and attaches a
 * ProductViewModel, which onBind fills from each entity before flushing the bindings. Tapping add
 * returns the bound product to the calling activity as RESULT_OK and finishes it. Tapping the card
 * opens the product's action URL with recommendation parameters appended. Both paths log a click
 * event.
 */
package com.garrovan.business.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.os.Bundle
import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.model.entity.Product
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders.UTControlHitBuilder
import app.search.ProductViewModel
import app.router.UrlRouter
import app.analytics.Analytics
import app.databinding2.SearchProductCardBinding
import app.card.BaseCardView
import app.card.HolderMarker
import com.platform.stat.spm.SpmConfig
import app.ui.click.ThrottledClickListener
import app.util.SystemUtil

/**
 * 商品搜索列表中的item布局
 */
class SearchAddProductCard(context: Context) : BaseCardView(context) {

    private lateinit var mBinding: SearchProductCardBinding
    private lateinit var mViewModel: ProductViewModel

    override fun onCreate(context: Context) {
        mBinding = SearchProductCardBinding.inflate(LayoutInflater.from(context), this, true)
        // Bitwise OR keeps the existing paint flags and adds strike-through.
        mBinding.tvPriceOrigin.paintFlags = mBinding.tvPriceOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        mBinding.addButton.setOnClickListener(ThrottledClickListener(::onAddClick))
        mViewModel = ProductViewModel()
        mBinding.product = mViewModel
    }

    override fun onBind(entity: ContentEntity, viewHolder: HolderMarker) {
        super.onBind(entity, viewHolder)
        mViewModel.bind(entity)
        statExpo(entity)
        // Applies the new view-model values immediately rather than on the next frame, so a
        // recycled card does not briefly show the previous product.
        mBinding.executePendingBindings()
    }

    private fun onAddClick(view: View) {
        // When no Activity can be resolved from the view's context, the tap does nothing and no
        // click is logged.
        SystemUtil.getActivity(view.context)?.let { activity ->
            val intent = Intent()
            intent.putExtra("product", mViewModel.product)
            intent.putExtra("add_goods_type", "type_entity")
            // The product travels in the extra named product, with add_goods_type set to
            // type_entity.
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
            statClick("add")
        }
    }

    override fun onClick(view: View) {
        // Without a product or an action URL, the tap is ignored and no click is logged.
        val product = mViewModel.product ?: return
        var actionUrl = product.action_url ?: return

        val openArgs = Bundle().apply {
            putBoolean("show_progressbar", false)
            putString("bgc", "1")
        }
        val extra = mViewModel.product?.extra
        // With reco_id r1 and reco_tm 5, reco_id=r1 and then reco_tm=5 are passed to
        // appendQueryParam. An empty reco_id is skipped, but reco_tm is added whenever extra
        // exists and the URL is non-empty.
        if (actionUrl.isNotEmpty() && extra != null) {
            if (!extra.reco_id.isNullOrEmpty()) {
                actionUrl = SystemUtil.appendQueryParam(actionUrl, "reco_id=${extra.reco_id}")
            }
            actionUrl = SystemUtil.appendQueryParam(actionUrl, "reco_tm=${extra.reco_tm}")
        }
        UrlRouter.open(actionUrl, null, true, false, openArgs)
        statClick("product")
    }

    private fun statExpo(entity: ContentEntity) {
        // The cast throws if bizData is not a Product; a null item_id is reported as an empty
        // string.
        val product = entity.bizData as Product
        Analytics.trackExposure(this, "prize", product.item_id ?: "", product)
    }
    private fun statClick(click:String) {
        val spm = SpmConfig.PageTracker.buildSpm("goods_search", "list")
        val event = UTControlHitBuilder("page_vseek_goods_search", click)
        event.setProperty("spm", spm)
        event.setProperty("ev_ct", "post")
        // product_id comes from mContentEntity's id rather than from the Product's item_id.
        event.setProperty("product_id", mContentEntity.id)

        UTAnalytics.getInstance().getDefaultTracker().send(event.build())

    }
}
