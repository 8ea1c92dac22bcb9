/*
 * Base for the flash sale item binding: it keeps the poster image view and a public view model
 * field, and inflate() creates the concrete binding for store_item_flash_sale with the default
 * binding component. setFlashSaleModel() is left to the subclass, which decides how the model
 * reaches the views.
 */
package app.databinding2;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.store.FlashSaleItemModel;
import com.garrovan.id.R;
import com.garrovan.widget.RoundedRectangleImageView;

public abstract class FlashSaleItemBinding extends ViewDataBinding {

    public FlashSaleItemModel viewModel;
    public final RoundedRectangleImageView posterView;

    public static FlashSaleItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FlashSaleItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.store_item_flash_sale, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public FlashSaleItemBinding(Object bindingComponent, View root, int localFieldCount, RoundedRectangleImageView posterView) {
        super(bindingComponent, root, localFieldCount);
        this.posterView = posterView;
    }

    public abstract void setFlashSaleModel(FlashSaleItemModel flashSaleModel);
}
