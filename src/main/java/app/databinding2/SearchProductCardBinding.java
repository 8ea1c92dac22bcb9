/*
 * Binding for a search-result product card. It exposes the card's image, small icon, title, prices
 * and add button, and holds the ProductViewModel the card shows. inflate builds the card from its
 * layout using the default binding component. setProduct is left to a subclass, while getProduct
 * returns whatever the protected product field holds, which is null until something assigns it.
 */
package app.databinding2;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;
import com.garrovan.widget.RoundTextView;
import com.garrovan.widget.RoundedRectangleImageView;

import app.search.ProductViewModel;

public abstract class SearchProductCardBinding extends ViewDataBinding {
    public final RoundTextView addButton;
    
    public final RoundedRectangleImageView image;
    
    /**
     * Protected so a subclass's setProduct can store the model here.
     */
    protected ProductViewModel product;
    
    public final RoundedRectangleImageView seedIcon;
    
    public final TextView title;
    
    public final TextView price;
    
    public final TextView tvPriceOrigin;
    
    public SearchProductCardBinding(Object component, View root, int localFieldCount, RoundTextView addButton, RoundedRectangleImageView image, RoundedRectangleImageView seedIcon, TextView title, TextView price, TextView tvPriceOrigin) {
        super(component, root, localFieldCount);
        this.addButton = addButton;
        this.image = image;
        this.seedIcon = seedIcon;
        this.title = title;
        this.price = price;
        this.tvPriceOrigin = tvPriceOrigin;
    }
    
    public static SearchProductCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // inflateInternal inflates the card layout, attaches it to parent only when attachToParent
        // is true, and returns the binding created for that layout. The cast holds as long as the
        // layout's binding is a subclass of this type.
        return (SearchProductCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.card_search_product_add, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    
    public abstract void setProduct(ProductViewModel product);

    public ProductViewModel getProduct() {
        return product;
    }
}
