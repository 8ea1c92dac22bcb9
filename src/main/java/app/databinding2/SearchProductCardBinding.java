package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;
import com.garrovan.widget.RoundTextView;
import com.garrovan.widget.RoundedRectangleImageView;

import app.search.ProductViewModel;

/**
 * Base binding for the search product card. setProduct is left to the concrete subclass.
 */
public abstract class SearchProductCardBinding extends ViewDataBinding {
    public final RoundTextView badge;
    
    public final RoundedRectangleImageView image;
    
    public ProductViewModel product;
    
    public final RoundedRectangleImageView seedIcon;
    
    public final TextView title;
    
    public final TextView price;
    
    public final TextView priceUnit;
    
    public SearchProductCardBinding(Object component, View root, int localFieldCount, RoundTextView badge, RoundedRectangleImageView image, RoundedRectangleImageView seedIcon, TextView title, TextView price, TextView priceUnit) {
        super(component, root, localFieldCount);
        this.badge = badge;
        this.image = image;
        this.seedIcon = seedIcon;
        this.title = title;
        this.price = price;
        this.priceUnit = priceUnit;
    }
    
    public static SearchProductCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The cast holds only while the binding created for this layout is a subclass of this
        // type.
        return (SearchProductCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.card_search_product_add, parent, attachToParent, o.k.g.b);
    }
    
    public abstract void setProduct(ProductViewModel product);
}
