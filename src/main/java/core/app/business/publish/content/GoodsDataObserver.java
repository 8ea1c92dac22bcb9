/*
 * Adapter observer that calls updateGoodsViews for a full data change, an insertion or a removal
 * on the goods adapter it is registered with.
 */
package core.app.business.publish.content;

import androidx.recyclerview.widget.RecyclerView;

import com.garrovan.business.ugc.publish.PublishContentFragment;

/** Keeps the goods section in step with every change of the goods adapter. */
public final class GoodsDataObserver extends RecyclerView.AdapterDataObserver {
    private final PublishContentFragment fragment;

    public GoodsDataObserver(PublishContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        fragment.updateGoodsViews();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        // The range arguments are unused; every handled event triggers the same whole-section
        // update.
        fragment.updateGoodsViews();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        fragment.updateGoodsViews();
    }
}
