/*
 * A plain LinearLayout that shows one product, usable from code or XML because both constructors
 * inflate the layout. Callers push data in through setProduct, which binds the ProductViewModel to
 * the layout and refreshes it at once. A null product leaves the view as it was.
 */
package com.garrovan.business.feed.card.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner

import app.databinding2.ProfileProductCardBinding
import app.article.detail.ProductViewModel

import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.id.R
import com.garrovan.model.entity.Product

class ProfileProductCard: LinearLayout {
    private lateinit var mBinding: ProfileProductCardBinding
    private lateinit var mViewModel: ProductViewModel

    constructor(context: Context) : super(context) {
        initLayout(context)
    }

    constructor(context: Context, attrs:AttributeSet? ):super(context, attrs){
        initLayout(context)
    }

    fun initLayout(context: Context?) {
        mBinding = DataBindingUtil.inflate<ProfileProductCardBinding>(LayoutInflater.from(context), R.layout.card_profile_product, this, true)
        mViewModel = ProductViewModel(context)
    }

    fun setProduct(product: Product?) {
        if (product != null) {
            val contentEntity = ContentEntity()
            contentEntity.bizData = product
            // The view model is attached here, on the first non-null product, rather than in
            // initLayout. Until then, the layout has no model.
            mBinding.viewModel = mViewModel

            mViewModel.setProduct(product)
            // Throws ClassCastException unless the view's context is a LifecycleOwner.
            mBinding.lifecycleOwner = context as LifecycleOwner
            mBinding.executePendingBindings()
        }
    }
}
