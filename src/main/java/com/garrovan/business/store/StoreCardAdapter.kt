/*
 * Binds the store card's items to rows. The item's data_type picks the layout, and the binding
 * class of the inflated row decides which payload model is built and set on each bind.
 */
package com.garrovan.business.store

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.business.store.ProductViewModel
import app.databinding2.FlashSaleItemBinding
import app.databinding2.StoreItemCouponBinding
import app.databinding2.StoreItemProductBinding
import app.store.CouponViewModel
import app.store.FlashSaleItemModel
import com.garrovan.id.R
import com.garrovan.model.entity.StoreItem

/**
 * The items of a store card: a flash sale (data_type 21), a coupon (11) or a product (3), each in
 * its own item layout. StoreCardContainer fills items with only those whose payload is set.
 */
class StoreCardAdapter : RecyclerView.Adapter<StoreCardAdapter.Holder>() {
    interface Listener

    val items: MutableList<StoreItem> = ArrayList()
    var listener: Listener? = null

    override fun getItemCount(): Int = items.size

    /**
     * A null data_type becomes 0, which the layout switch treats as a product.
     */
    override fun getItemViewType(position: Int): Int = items[position].data_type ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = when (viewType) {
            21 -> R.layout.store_item_flash_sale
            11 -> R.layout.store_item_coupon
            else -> R.layout.store_item_product
        }
        return Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), layout, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // Relies on each item carrying the payload that matches its layout: a flash sale row reads
        // flash_sale, a coupon row coupon and a product row goods, and the !! throws if that
        // payload is null.
        when (val binding = holder.binding) {
            is FlashSaleItemBinding -> binding.setFlashSaleModel(FlashSaleItemModel().apply { bind(item.flash_sale!!) })
            is StoreItemCouponBinding -> binding.setItem(CouponViewModel().apply { bind(item.coupon!!) })
            is StoreItemProductBinding -> binding.setViewModel(ProductViewModel().apply { bind(item.goods!!) })
        }
        // Applies the new model right away, so the recycled row is measured and drawn with this
        // item's values rather than the previous ones.
        holder.binding.executePendingBindings()
    }

    class Holder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
}
