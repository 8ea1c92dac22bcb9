/*
 * A serializable data holder for a product. All its fields are mutable and have defaults, so an
 * instance can be created empty and filled in.
 */
package com.garrovan.model.entity

import java.io.Serializable

/** A product (data_type 3): title, images, price and where it is sold. */
data class Product(
    var item_id: String? = null,
    var title: String? = null,
    var images: List<Image>? = null,
    var price: Price? = null,
    var original_url: String? = null,
    var action_url: String? = null,
    var seed_icon: String? = null,
    var on_stock: Int = 0,
    var product_status: Int = 0,
    var extra: Extra? = null
) : Serializable {
    companion object {
        /**
         * Fixed so that Java serialization keeps matching stored instances while the fields stay
         * compatible.
         */
        private const val serialVersionUID = 3351807724409167L

        val ON_STOCK = 1
    }
}
