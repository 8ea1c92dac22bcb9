/*
 * Tags a content entity as a search product card when its data is a Product with at least one
 * image, setting cardType as a side effect. Other data, or no images, returns false and leaves the
 * entity unchanged.
 */
package app.search

import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.model.entity.Product
import feed.card.matcher.CardTypeMatcher

class ProductCardMatcher : CardTypeMatcher {

    override fun matches(contentEntity: ContentEntity): Boolean {
        val bizData = contentEntity.bizData
        if (bizData is Product) {
            val imgs = (bizData).images
            if (imgs == null || imgs.isEmpty()) return false
            contentEntity.cardType = "search_add_product_card"
            return true
        }
        return false
    }
}
