/*
 * Base binding for an uploaded-goods row. It holds cover and icon images, four text views and a
 * RoundTextView, along with an UploadGoodsInfo and a GoodsAdapter that subclasses set through the
 * abstract setters.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.publish.goods.GoodsAdapter;
import com.tordania.feed.model.entity.UploadGoodsInfo;
import com.garrovan.widget.RoundTextView;

public abstract class UploadGoodsItemBinding extends ViewDataBinding {
    public final ImageView ivIcon;
    public final ImageView ivCover;
    public UploadGoodsInfo goodsInfo;
    public final TextView tvRetry;
    public final TextView priceText;
    public GoodsAdapter presenter;
    public final TextView tvPriceOrigin;
    public final TextView titleText;
    public final RoundTextView tvDelete;

    /**
     * Views arrive as ivCover, ivIcon, title, name, price, stock, add button. Several share a type,
     * so a swapped pair still compiles.
     */
    public UploadGoodsItemBinding(Object obj, View view, int localFieldCount, ImageView coverView, ImageView avatarView, TextView titleView, TextView nameView, TextView priceView, TextView stockView, RoundTextView addButtonView) {
        // Each argument is stored by position: nameView goes to tvRetry, stockView to
        // tvPriceOrigin and addButtonView to tvDelete.
        super(obj, view, localFieldCount);
        this.ivCover = coverView;
        this.ivIcon = avatarView;
        this.titleText = titleView;
        this.tvRetry = nameView;
        this.priceText = priceView;
        this.tvPriceOrigin = stockView;
        this.tvDelete = addButtonView;
    }

    public abstract void setGoodsInfo(UploadGoodsInfo uploadGoodsInfo);

    public abstract void setAdapter(GoodsAdapter goodsAdapter);
}
