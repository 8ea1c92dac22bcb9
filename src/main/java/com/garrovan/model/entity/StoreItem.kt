/*
 * Serializable entry pairing a nullable data_type, defaulting to 0, with optional coupon,
 * flash_sale, goods and extra objects.
 */
package com.garrovan.model.entity

import java.io.Serializable

data class StoreItem(
    var data_type: Int? = 0,
    var coupon: Coupon? = null,
    var flash_sale: FlashSale? = null,
    var goods: Product? = null,
    var extra: Extra? = null
) : Serializable {

    companion object {
        private const val serialVersionUID = 5764675356387L
    }
}
