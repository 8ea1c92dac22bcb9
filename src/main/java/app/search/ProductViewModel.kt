/*
 * Holds observable fields for a search product card. bind fills them from an entity whose bizData
 * must be a Product, or the cast throws.
 */
package app.search

import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.model.entity.Image
import com.garrovan.model.entity.Price
import com.garrovan.model.entity.Product
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

class ProductViewModel : ViewModel() {

    val images = ObservableField<Image>()
    val title = ObservableField<String?>()
    val price = ObservableField<String?>()
    val originalPrice = ObservableField<String?>()
    val priceUnit = ObservableField<String?>()
    val seedIcon = ObservableField<String?>()
    var product: Product? = null

    fun bind(entity: ContentEntity) {
        val product = (entity.bizData) as Product
        this.product = product
        title.set(product.title)
        val images = product.images
        if (images != null && images.size != 0) {
            // Only the first image is shown.
            this.images.set(product.images!![0])
        }
        // Both prices are cleared first, so a product without price info shows blanks rather than
        // earlier values.
        price.set("")
        originalPrice.set("")
        val priceInfo = product.price
        if (priceInfo != null) {
            priceUnit.set(priceInfo.price_unit ?: "")
            // The current price is set without its unit, which priceUnit exposes separately. The
            // original price carries the unit inline.
            price.set(Price.getPriceValue(priceInfo.current))
            val price = StringBuilder()
            // Unit is prefixed, e.g. "$" and "12" give "$12"; a null unit is left out.
            price.append(priceInfo.price_unit ?: "")
            price.append(Price.getPriceValue(priceInfo.original))
            originalPrice.set(price.toString())
        }
        seedIcon.set(product.seed_icon)
    }
}
