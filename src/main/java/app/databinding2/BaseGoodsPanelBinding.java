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
    public final View close;
    public final ConstraintLayout llStore;
    public final RecyclerView recyclerview;
    public final TextView tvGoods;
    public final TextView tvGoodsLabel;
    public final TextView tvStore;

    /**
     * The argument order is fixed by GoodsPanelBinding's call. divider, ivStoreIcon, title and
     * viewArrow are accepted but not kept as fields.
     */
    public BaseGoodsPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View close, View divider, ImageView ivStoreIcon, ConstraintLayout llStore,
            RecyclerView recyclerview, TextView title, TextView tvGoods, TextView tvGoodsLabel,
            TextView tvStore, View viewArrow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.llStore = llStore;
        this.recyclerview = recyclerview;
        this.tvGoods = tvGoods;
        this.tvGoodsLabel = tvGoodsLabel;
        this.tvStore = tvStore;
    }
}
