/*
 * Describes one flash sale: time window, images, ids, description, price and optional Extra, with
 * nullable or zero defaults.
 */
package com.garrovan.model.entity

import com.tordania.feed.model.entity.Cursor
import java.io.Serializable

data class FlashSale(
    var start_time: Long = 0,
    var end_time: Long = 0,
    var images: List<Image>? = null,
    var item_id: String? = null,
    var user_id: String? = null,
    var product_id: String? = null,
    var flash_sales_desc: String? = null,
    var price: Price? = null,
    var extra: Extra? = null
) : Cursor(), Serializable {
    companion object {
        /**
         * Fixes the Java serialization version for FlashSale.
         */
        const val serialVersionUID = 856686488439L
    }

}
