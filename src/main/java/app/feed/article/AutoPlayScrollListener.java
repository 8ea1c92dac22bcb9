/*
 * Auto-starts video cards from visibility callbacks on a RecyclerView's items. When an item is
 * reported shown, the view at its adapter position is found through the layout manager and clicked
 * if it is a VideoCard. The insert, change, attach, detach and hide callbacks do nothing, the
 * offset is always 0, and auto-play is always reported as enabled. A helper tells whether a
 * position falls among an adapter's data rows, past its headers.
 */
package app.feed.article;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garrovan.business.feed.card.video.VideoCard;

import video.exposure.ViewItemListener;
import video.scroll.item.PositionInfo;
import app.card.CardListAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class AutoPlayScrollListener implements ViewItemListener<RecyclerView> {

    public final RecyclerView recyclerView;

    public AutoPlayScrollListener(RecyclerView recyclerView) {
        super();
        if (recyclerView == null) {
            Intrinsics.checkNotNullParameter(null, "recyclerView");
            throw null;
        }

        this.recyclerView = recyclerView;
    }

    @Override
    public void onRangeInserted(int position, int offset, int itemCount) {
    }

    @Override
    public void onRangeChanged(int position, int itemCount) {

    }


    @Override
    public void onItemAttached(PositionInfo curActivatedItem) {
    }


    @Override
    public void onItemDetached(PositionInfo curDeactivatedItem) {
    }


    @Override
    public void onItemHidden(PositionInfo item) {
    }


    @Override
    public void onItemShown(PositionInfo curActivatedItem) {
        if (curActivatedItem == null) {
            Intrinsics.checkNotNullParameter(null, "curActivatedItem");
            throw null;
        }

        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // findViewByPosition yields null for a position that is not laid out, which fails the
        // instanceof test, so nothing is clicked.
        View itemView = layoutManager.findViewByPosition(curActivatedItem.position);
        if (itemView instanceof VideoCard) {
            itemView.performClick();
        }

    }


    public int getOffset(int index) {
        return 0;
    }


    public boolean isAutoPlayEnabled() {
        return true;
    }

    public final boolean isItemPosition(CardListAdapter adapter, int position) {

        if (adapter == null) {
            Intrinsics.checkNotNullParameter(null, "$this$isItemPosition");
            throw null;
        }

        // True only for headerCount <= position < headerCount + dataCount; with 2 headers and 5
        // data rows, positions 2 to 6 qualify.
        if (position >= adapter.getHeaderCount()) {
            int dataCount = adapter.getDataCount();
            if (position < adapter.getHeaderCount() + dataCount) {
                return true;
            }
        }

        return false;
    }


}
