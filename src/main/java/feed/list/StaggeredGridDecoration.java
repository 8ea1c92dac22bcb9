/*
 * Spacing decoration for a staggered grid. Items on the outer columns get edge padding, inner
 * sides get the column gap, and full-span items get edge padding on both sides. Dimensions are
 * read from resources once, at construction. A column is treated as an edge by taking the span
 * index modulo columnCount. Views whose layout params are not staggered-grid params receive no
 * offsets.
 */
package feed.list;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garrovan.id.R;
import app.util.ApplicationContext;

public class StaggeredGridDecoration extends RecyclerView.ItemDecoration
{
    public int columnCount;
    public int horizontalGap;
    public int leftPadding;
    public int rightPadding;
    /**
     * When true, first-row items after position 0 get the vertical gap on top instead of the top
     * padding. The field starts false.
     */
    public boolean showTopGap;
    public int topPadding;
    public int verticalGap;
    
    public StaggeredGridDecoration() {
        this.columnCount = 2;
        this.initDimensions();
    }

    public StaggeredGridDecoration(final int columnCount) {
        this.columnCount = columnCount;
        this.initDimensions();
    }
    
    /**
     * getDimension returns pixels as a float, and the int casts truncate them, so 12.75 becomes
     * 12.
     */
    public final void initDimensions() {
        final Resources resources = ApplicationContext.context.getResources();
        final float dimension = resources.getDimension(R.dimen.feed_list_item_padding_lr);
        this.leftPadding = (int)dimension;
        this.rightPadding = (int)dimension;
        this.topPadding = (int)resources.getDimension(R.dimen.feed_list_item_padding_top);
        this.verticalGap = (int)resources.getDimension(R.dimen.feed_list_item_gap_v);
        this.horizontalGap = (int)resources.getDimension(R.dimen.feed_list_item_gap_h);
        resources.getDimension(R.dimen.feed_list_item_banner_padding_top);
    }
    
    /**
     * The index-based overload forwards to the view-based one with a null state, and only while a
     * StaggeredGridLayoutManager is attached. The view-based method never reads state.
     */
    @Override
    public void getItemOffsets(final Rect rect, final int index, final RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            this.getItemOffsets(rect, recyclerView.getChildAt(index), recyclerView, null);
        }
    }
    
    @Override
    public void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        final boolean fullSpan = ((StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams()).isFullSpan();
        final int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        rect.left = this.leftPadding;
        rect.right = this.rightPadding;
        rect.bottom = this.verticalGap;
        // A full-span item gets top padding only at position 0. Its bottom is topPadding minus
        // verticalGap, so adding the next item's verticalGap on top gives topPadding in total.
        // With top 16 and gap 8, that is 8 plus 8.
        if (fullSpan) {
            if (childAdapterPosition == 0) {
                rect.top = this.topPadding;
            }
            rect.bottom = this.topPadding - this.verticalGap;
        }
        else if (childAdapterPosition < this.columnCount) {
            rect.top = this.topPadding;
            if (childAdapterPosition > 0 && this.showTopGap) {
                rect.top = this.verticalGap;
            }
        }
        else {
            rect.top = this.verticalGap;
        }
        final StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
        if (fullSpan) {
            rect.left = this.leftPadding;
            rect.right = this.rightPadding;
        }
        else if (layoutParams.getSpanIndex() % this.columnCount == 0) {
            rect.left = this.leftPadding;
            rect.right = this.horizontalGap;
        }
        else {
            final int spanIndex = layoutParams.getSpanIndex();
            final int columnCount = this.columnCount;
            if (spanIndex % columnCount == columnCount - 1) {
                rect.left = this.horizontalGap;
                rect.right = this.rightPadding;
            }
            else {
                final int horizontalGap = this.horizontalGap;
                rect.left = horizontalGap;
                rect.right = horizontalGap;
            }
        }
    }
}
