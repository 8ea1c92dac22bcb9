/*
 * Shows one coupon in a feed list through data binding. onCreate inflates the layout into the card
 * and gives it a CouponCard model. Each onBind feeds that model the new entity, logs an exposure
 * and flushes the binding. onCreate must run first, since it is the only place both lateinit
 * fields are set.
 */
package com.garrovan.business.feed.card.coupon

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import app.card.BaseCardView
import app.card.HolderMarker
import app.databinding2.CardMyCouponListItemBinding
import app.analytics.Analytics
import app.coupon.card.CouponCard

import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.model.entity.Coupon

class MyCouponCard(context: Context) : BaseCardView(context) {
    private lateinit var mBinding: CardMyCouponListItemBinding
    private lateinit var mViewModel: CouponCard

    override fun onBind(entity: ContentEntity, viewHolder: HolderMarker) {
        super.onBind(entity,viewHolder)

        mViewModel.bindEntity(entity)

        statExpo(entity)

        mBinding.executePendingBindings()
    }

    override fun onClick(view: View) {
    }

    override fun onCreate(context: Context) {
        mBinding = CardMyCouponListItemBinding.inflate(LayoutInflater.from(context), this, true)
        mViewModel = CouponCard()
        mBinding.coupon = mViewModel

        isClickable = false
    }

    private fun statExpo(entity:ContentEntity) {
        // Throws ClassCastException if bizData is not a Coupon. A null item_id is sent to the
        // exposure log as an empty id.
        val model = entity.bizData as Coupon

        Analytics.trackExposure(this, "prize",  model.item_id ?: "", model)
    }
}
