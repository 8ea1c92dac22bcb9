/*
 * Maps a product to one display string by kind: first image URL, title, price unit or formatted
 * current price. A missing image, title or unit becomes an empty string. The price goes through
 * Price.getPriceValue even when current is null, and an unknown kind throws.
 */
package app.article.detail

import androidx.arch.core.util.Function
import com.garrovan.model.entity.Price
import com.garrovan.model.entity.Product

class ProductFieldMapper(private val kind: Int) : Function<Product, String> {
    override fun apply(input: Product) = input.let {
        when (kind) {
            KIND_COVER_URL -> it.images?.run { firstOrNull()?.url ?: "" } ?: ""
            KIND_TITLE -> it.title ?: ""
            KIND_PRICE_UNIT -> it.price?.price_unit ?: ""
            KIND_PRICE_VALUE -> Price.getPriceValue(it.price?.current)
            else -> throw IllegalArgumentException()
        }
    }

    companion object {
        const val KIND_COVER_URL = 0
        const val KIND_TITLE = 1
        const val KIND_PRICE_UNIT = 2
        const val KIND_PRICE_VALUE = 3
    }
}
