/*
 * Consumes updated goods items and swaps each into the goods adapter's list in place of the entry
 * with the same unique id, then refreshes just that row.
 */
package core.app.business.publish.content;

import com.garrovan.business.ugc.publish.PublishContentFragment;
import com.tordania.feed.model.entity.UploadGoodsInfo;

import java.util.List;

import app.publish.goods.GoodsAdapter;
import io.reactivex.functions.Consumer;

/** Redraws the goods row whose lookup state changed (matched by unique id). */
public final class ContentObserver implements Consumer<UploadGoodsInfo> {
    private final PublishContentFragment fragment;

    public ContentObserver(PublishContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(UploadGoodsInfo goodsInfo) {
        GoodsAdapter adapter = PublishContentFragment.getGoodsAdapter(fragment);
        List<UploadGoodsInfo> items = adapter.items;
        if (items == null || goodsInfo == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            UploadGoodsInfo item = items.get(i);
            // Items with a null id never match; only the first match is replaced, and an update
            // with no match is dropped.
            if (item != null && item.getUniqueId() != null && item.getUniqueId().equals(goodsInfo.getUniqueId())) {
                // The new object replaces the old one rather than having its fields copied in.
                items.set(i, goodsInfo);
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }
}
