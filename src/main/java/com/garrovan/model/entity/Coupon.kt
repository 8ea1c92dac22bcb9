/*
 * Holds one coupon as mutable nullable fields defaulting to null or zero, extends Cursor, and is
 * Java-serializable together with its optional Extra.
 */
package com.garrovan.model.entity

import com.tordania.feed.model.entity.Cursor
import java.io.Serializable

data class Coupon(
    var item_id: String? = null,
    var user_id: String? = null,
    var coupon_name: String? = null,
    var coupon_code: String? = null,
    var seed_icon: String? = null,
    var bg_img: String? = null,
    var coupon_desc: String? = null,
    var coupon_type: Int? = 0,
    var current_price: Long? = 0,
    var only_follower: Int? = 0,
    var has_brought: Int? = 0,
    var start_time: Long? = 0,
    var end_time: Long? = 0,
    var order_id: String? = null,//优惠券持有者订单ID
    var order_time: Long? = 0,//优惠券持有者购买时间
    var item_type: Int? = 1,
    var extra: Extra? = null
) : Cursor(), Serializable {
    companion object {
        /**
         * As a companion const it is a static field, which Java serialization uses as this class's
         * stream version.
         */
        const val serialVersionUID = 546557629448L
    }
}
