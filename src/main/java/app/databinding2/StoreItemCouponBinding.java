/*
 * Holds the image, title and subtitle views of a store coupon item and the CouponViewModel it
 * shows. inflate builds the store_item_coupon layout and returns its binding, and a subclass
 * implements setItem.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.store.CouponViewModel;
import com.garrovan.id.R;

public abstract class StoreItemCouponBinding extends ViewDataBinding {
    // variables
    public CouponViewModel item;
    public final ImageView image;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * Arguments arrive in the order image, text view, subtitle, title, so titleText is taken from
     * the last argument.
     */
    public StoreItemCouponBinding(Object bindingComponent, View root, int localFieldCount,
                                  ImageView image, TextView textView, TextView subtitleText, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Inflates store_item_coupon with the default binding component and casts the result to this
     * type.
     */
    public static StoreItemCouponBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (StoreItemCouponBinding) ViewDataBinding.inflateInternal(inflater, R.layout.store_item_coupon, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setItem(CouponViewModel itemIn);
}
