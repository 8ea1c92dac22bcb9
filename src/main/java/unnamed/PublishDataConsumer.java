/*
 * LiveData observer whose type field selects one of three handlers on a publish fragment. Type 0
 * takes the picked media list, records the first item's video path, loads its cover into the cover
 * image and shows or hides the set-cover label. Type 1 takes the goods list, updates mediaCount
 * and refreshes the goods adapter. Type 2 calls handleStop when a true stop flag arrives. Other
 * types throw NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import app.publish.goods.GoodsAdapter;
import app.image.loader.ImageLoader;

import com.tordania.feed.model.entity.UploadMediaInfo;
import com.garrovan.business.ugc.publish.PublishContentFragment;
import com.garrovan.widget.RoundedRectangleImageView;

import java.util.Collection;
import java.util.List;

import androidx.lifecycle.Observer;

public final class PublishDataConsumer<T> implements Observer<T> {
    // selects which of the merged observers this instance runs
    public final int type;
    public final Object fragment;

    public PublishDataConsumer(int type, Object fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(T value) {
        switch (this.type) {
            case 0:
                List mediaList = (List) value;
                boolean isEmpty;
                // Null and empty lists are treated alike: the label is hidden, and the previous
                // videoPath and cover are left untouched.
                if (mediaList != null && !mediaList.isEmpty()) {
                    isEmpty = false;
                } else {
                    isEmpty = true;
                }

                if (isEmpty) {
                    TextView setCoverView = PublishContentFragment.getMBinding((PublishContentFragment) this.fragment).roundTextViewC;
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(setCoverView, "mBinding.tvSetCover");
                    setCoverView.setVisibility(View.GONE);
                    return;
                }

                ((PublishContentFragment) this.fragment).videoPath = ((UploadMediaInfo) mediaList.get(0)).getPath();
                // Only the first media item is used; later entries are ignored.
                String coverPath = ((UploadMediaInfo) mediaList.get(0)).getCoverPath();
                ImageLoader.Companion loader = ImageLoader.Companion;
                RoundedRectangleImageView coverView = PublishContentFragment.getMBinding((PublishContentFragment) this.fragment).coverImage;
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(coverView, "mBinding.coverImage");
                boolean noCover;
                // An empty cover path counts as missing, the same as null.
                if (coverPath != null && coverPath.length() != 0) {
                    noCover = false;
                } else {
                    noCover = true;
                }

                if (noCover) {
                    // Falls back to loading the video file itself as the cover. With no video path
                    // either, an empty path is passed to the loader.
                    coverPath = ((PublishContentFragment) this.fragment).videoPath;
                    if (coverPath == null) {
                        coverPath = "";
                    }
                }

                // PREFER_RGB_565 asks Glide for a 2-byte-per-pixel decode format without alpha.
                loader.loadImage(coverView, coverPath, null, null, com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565, ((PublishContentFragment) this.fragment).coverRequest);
                TextView setCoverLabel = PublishContentFragment.getMBinding((PublishContentFragment) this.fragment).roundTextViewC;
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(setCoverLabel, "mBinding.tvSetCover");
                setCoverLabel.setVisibility(View.VISIBLE);
                return;
            case 1:
                List goodsInfos = (List) value;
                ((PublishContentFragment) this.fragment).mediaCount = goodsInfos.size();
                // The adapter's current items are checked first because the first delivery
                // replaces the list, while later ones only signal an insert.
                Collection currentGoods = PublishContentFragment.getGoodsAdapter((PublishContentFragment) this.fragment).items;
                boolean noGoods;
                if (currentGoods != null && !currentGoods.isEmpty()) {
                    noGoods = false;
                } else {
                    noGoods = true;
                }

                GoodsAdapter adapter = PublishContentFragment.getGoodsAdapter((PublishContentFragment) this.fragment);
                if (noGoods) {
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(goodsInfos, "goodsInfos");
                    // The adapter is given the observed list object itself, followed by a full
                    // refresh and updateGoodsViews.
                    adapter.items = goodsInfos;
                    adapter.notifyDataSetChanged();
                    ((PublishContentFragment) this.fragment).updateGoodsViews();
                    return;
                }

                // Later deliveries assume one item was appended at the end. For a list of 3, index
                // 2 is reported as inserted, and a range starting at 2 whose length is the
                // adapter's item count is marked changed. The adapter's items are not reassigned
                // here.
                int lastIndex = goodsInfos.size() - 1;
                adapter.notifyItemInserted(lastIndex);
                int itemCount = adapter.getItemCount();
                adapter.notifyItemRangeChanged(lastIndex, itemCount);
                return;
            case 2:
                Boolean stop = (Boolean) value;
                // A null stop value fails this check; false does nothing.
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(stop, "stop");
                if (stop) {
                    PublishContentFragment.handleStop((PublishContentFragment) this.fragment);
                    return;
                }

                return;
            default:
                throw null;
        }
    }
}
