/*
 * Base binding for the coupon list row. It holds the background, icon and label views and the
 * coupon variable, and inflates card_my_coupon_list_item through the default binding component;
 * CardCouponListItemBindingImpl supplies setCoupon and the binding logic.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.coupon.card.CouponCard;
import com.garrovan.id.R;

public abstract class CardMyCouponListItemBinding extends ViewDataBinding {
    public final View background;
    public CouponCard coupon;
    public final ImageView icon;
    public final TextView label;

    public CardMyCouponListItemBinding(Object obj, View view, int localFieldCount, View backgroundView, ImageView imageView, LinearLayout linearLayout, TextView textView) {
        super(obj, view, localFieldCount);
        this.background = backgroundView;
        this.icon = imageView;
        this.label = textView;
    }

    /**
     * The layout's binding is cast to this type; attachToParent decides whether the root is added
     * to viewGroup.
     */
    public static CardMyCouponListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return (CardMyCouponListItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.card_my_coupon_list_item, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setCoupon(CouponCard couponCard);
}
