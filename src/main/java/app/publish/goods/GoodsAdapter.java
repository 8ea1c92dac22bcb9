package app.publish.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.garrovan.business.search.SearchAddProductActivity;
import com.garrovan.business.ugc.publish.PublishContentViewModel;
import com.tordania.feed.model.entity.UploadGoodsInfo;

import app.device.ScreenMetrics;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * The publish page's goods list: the "add goods" entry (view type 0) and the products (type 1).
 */
public final class GoodsAdapter extends GoodsAdapter2<UploadGoodsInfo, ViewDataBinding> {
    public final PublishContentViewModel publishViewModel;
    /** Rounds the product image's corners. */
    public final Transformation<Bitmap> coverTransform = new RoundedCornersTransformation(ScreenMetrics.dpToPx(4f), 0, RoundedCornersTransformation.CornerType.ALL);
    /** Crops the shop's seed icon to a circle. */
    public final Transformation<Bitmap> avatarTransform = new CircleCrop();

    public GoodsAdapter(Context context, PublishContentViewModel publishViewModel) {
        super(context);
        this.publishViewModel = publishViewModel;
    }

    @Override
    public int getItemViewType(int position) {
        return UploadGoodsInfo.ADD_GOODS_PRODUCT_ID.equals(items.get(position).getProductId()) ? 0 : 1;
    }

    /** Asks the server again for the product of the clicked row (its tag). */
    public final void retry(View view) {
        publishViewModel.requestGoodsInfo((UploadGoodsInfo) view.getTag());
    }

    /** Opens the product search; the choice comes back to the publish page with request code 10001. */
    public final void onEnterGoodsClick(View view) {
        ((Activity) context).startActivityForResult(new Intent(context, SearchAddProductActivity.class), 10001);
    }
}
