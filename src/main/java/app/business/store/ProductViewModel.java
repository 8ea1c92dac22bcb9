/*
 * Data-binding holder for one store product: bind copies the product's first image, title and
 * prices into observable fields that the card's layout reads.
 */
package app.business.store;

import androidx.databinding.ObservableField;

import com.garrovan.model.entity.Image;
import com.garrovan.model.entity.Product;

import java.util.List;

/** One product of a store card: image, name, price and its original price as the tag. */
public final class ProductViewModel {
    public final ObservableField<String> name = new ObservableField<>();
    public final ObservableField<String> description = new ObservableField<>();
    public final ObservableField<Image> image = new ObservableField<>();
    public final ObservableField<String> tag = new ObservableField<>();

    public void bind(Product product) {
        List<Image> images = product.getImages();
        // A null or empty image list clears the image, so a reused card drops the previous
        // product's picture.
        image.set(images != null && !images.isEmpty() ? images.get(0) : null);
        name.set(product.getTitle());
        // description holds the current price, not text; a product without a price object sets
        // both price fields to null.
        description.set(product.getPrice() != null ? product.getPrice().getCurrent() : null);
        tag.set(product.getPrice() != null ? product.getPrice().getOriginal() : null);
    }
}
