/*
 * Holds the views of a goods panel layout for subclasses that bind it, and keeps six of the ten
 * passed views in public final fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The goods panel binding.
 */
public abstract class BaseGoodsPanelBinding extends ViewDataBinding {
    public final View closeButton;
    public final ConstraintLayout storeLayout;
    public final RecyclerView recyclerview;
    public final TextView goodsText;
    public final TextView goodsLabelText;
    public final TextView storeText;

    public BaseGoodsPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View closeButton, View divider, ImageView ivStoreIcon, ConstraintLayout storeLayout,
            RecyclerView recyclerview, TextView title, TextView goodsText, TextView goodsLabelText,
            TextView storeText, View viewArrow) {
        // The base class receives the binding component, the root view and the count of observed
        // fields. The divider, ivStoreIcon, title and viewArrow arguments are not stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.storeLayout = storeLayout;
        this.recyclerview = recyclerview;
        this.goodsText = goodsText;
        this.goodsLabelText = goodsLabelText;
        this.storeText = storeText;
    }
}
