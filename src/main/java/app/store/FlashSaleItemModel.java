/*
 * Holds the bindable fields of one flash-sale item, filled by bind() from a FlashSale.
 */
package app.store;

import androidx.databinding.ObservableField;

import com.garrovan.model.entity.FlashSale;
import com.garrovan.model.entity.Image;

import java.util.List;

/** One flash-sale item of a store card: poster, name and price tag. */
public final class FlashSaleItemModel {
    public final ObservableField<Image> image = new ObservableField<>();
    public final ObservableField<String> name = new ObservableField<>();
    public final ObservableField<String> tag = new ObservableField<>();

    public void bind(FlashSale sale) {
        List<Image> images = sale.getImages();
        // Only the first image is used; with no images the field is set to null, clearing a poster
        // left from an earlier bind.
        image.set(images != null && !images.isEmpty() ? images.get(0) : null);
        name.set(sale.getFlash_sales_desc());
        // The tag is the current price, or null when the sale has no price.
        tag.set(sale.getPrice() != null ? sale.getPrice().getCurrent() : null);
    }
}
