package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.publish.goods.GoodsAdapter;
import com.tordania.feed.model.entity.UploadGoodsInfo;
import com.garrovan.widget.RoundTextView;

/**
 * Item binding with two variables, goodsInfo and presenter, each set through its own setter.
 */
public abstract class UploadGoodsItemBinding extends ViewDataBinding {
    public final ImageView avatar;
    public final ImageView cover;
    public UploadGoodsInfo goodsInfo;
    public final TextView nameText;
    public final TextView priceText;
    public GoodsAdapter presenter;
    public final TextView stockText;
    public final TextView titleText;
    public final RoundTextView addButton;

    /**
     * Views arrive as cover, avatar, title, name, price, stock, add button. Several share a type,
     * so a swapped pair still compiles.
     */
    public UploadGoodsItemBinding(Object obj, View view, int localFieldCount, ImageView coverView, ImageView avatarView, TextView titleView, TextView nameView, TextView priceView, TextView stockView, RoundTextView addButtonView) {
        super(obj, view, localFieldCount);
        this.cover = coverView;
        this.avatar = avatarView;
        this.titleText = titleView;
        this.nameText = nameView;
        this.priceText = priceView;
        this.stockText = stockView;
        this.addButton = addButtonView;
    }

    public abstract void setGoodsInfo(UploadGoodsInfo uploadGoodsInfo);

    public abstract void setPresenter(GoodsAdapter goodsAdapter);
}
