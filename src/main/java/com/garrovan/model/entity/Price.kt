/*
 * Carries nullable price strings with use_coupon, reduction and price_unit, Serializable; the
 * companion groups whole-number price strings into dot-separated thousands.
 */
package com.garrovan.model.entity

import androidx.annotation.Keep
import java.io.Serializable
import java.text.DecimalFormat

@Keep
data class Price(
    var original: String?,        // 原价
    var current: String?,         // 当前价格
    var discount: String?,        // 优惠金额
    var wish_drop: String?,       // 愿望单降价
    var value_rate: String?,
    var use_coupon: Float = 0f,
    var reduction: Int = 0,
    var price_unit: String?
) : Serializable {

    companion object {
        private const val serialVersionUID = 8366424571277514675L

        val df = DecimalFormat("#,###")


        // 按千位分组格式化价格，分隔符用 "."；无法解析时原样返回
        fun getPriceValue(value: String?): String? {
            // Both null and empty input return an empty string, never null.
            if (value == null || value.isEmpty()) {
                return ""
            }
            try {
                // For "1234567" the pattern yields "1,234,567", then "1.234.567"; "12.5" fails
                // toLong and falls through unchanged.
                return df.format(value.toLong()).replace(",", ".")
            } catch (e: Exception) {
            }
            return value
        }
    }
}
