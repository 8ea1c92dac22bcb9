/*
 * Holds a store product item's views: a rounded image, a divider, and title, price and sales
 * texts. A helper inflates store_item_product through the default binding component. setViewModel
 * is left to subclasses, and this class only declares the mViewModel slot without reading or
 * writing it.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;
import com.garrovan.widget.RoundedRectangleImageView;

import app.business.store.ProductViewModel;

public abstract class StoreItemProductBinding extends ViewDataBinding {

    public final RoundedRectangleImageView imageView;
    public final View divider;
    public final TextView titleView;
    public final TextView priceView;
    public final TextView salesView;

    public static StoreItemProductBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attach) {
        return (StoreItemProductBinding) ViewDataBinding.inflateInternal(inflater, R.layout.store_item_product, root, attach, DataBindingUtil.getDefaultComponent());
    }

    public StoreItemProductBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RoundedRectangleImageView  imageView
        , View  divider
        , TextView  titleView
        , TextView  priceView
        , TextView  salesView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.divider = divider;
        this.titleView = titleView;
        this.priceView = priceView;
        this.salesView = salesView;
    }

    public abstract void setViewModel(ProductViewModel viewModel);

    /**
     * Starts null; nothing in this class assigns it.
     */
    public ProductViewModel mViewModel;

}
