/*
 * Item decoration that pads every list item on the sides and bottom and adds top padding only
 * above the first item. It can also paint that top band in a solid colour. Padding comes from
 * dimension resources read through the application context or from constructor arguments, and in
 * every constructor the right side mirrors the left. The RecyclerView calls getItemOffsets for
 * each child to reserve space and calls onDraw to paint beneath the children.
 */
package feed.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garrovan.id.R;
import app.util.ApplicationContext;

import kotlin.jvm.internal.Intrinsics;

public final class ListPaddingDecoration extends RecyclerView.ItemDecoration
{
    /**
     * Solid colour drawable for the top band. It is null after the no-argument constructor or when
     * colour 0 is passed, and then onDraw paints nothing.
     */
    public Drawable divider;
    /**
     * Offsets in pixels. Every constructor gives left and right the same value.
     */
    public int mBottomPadding;
    public int mLeftPadding;
    public int mRightPadding;
    public int mTopPadding;
    
    public ListPaddingDecoration() {
        // checkExpressionValueIsNotNull throws if the static application context has not been set
        // by the time this decoration is built.
        final Context applicationContext = ApplicationContext.context;
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "ApplicationContext.get()");
        final Resources resources = applicationContext.getResources();
        // getDimensionPixelSize converts each dimension to a whole number of pixels.
        final int bottomPadding = resources.getDimensionPixelSize(R.dimen.feed_list_item_padding_bottom);
        final int topPadding = resources.getDimensionPixelSize(R.dimen.feed_list_item_padding_top);
        final int sidePadding = resources.getDimensionPixelSize(R.dimen.feed_list_item_padding_lr);
        this.mTopPadding = topPadding;
        this.mBottomPadding = bottomPadding;
        this.mLeftPadding = sidePadding;
        this.mRightPadding = sidePadding;
    }
    
    /**
     * Bottom padding always comes from resources. sidePadding is used for both sides. Colour 0 leaves
     * divider null, so nothing is drawn.
     */
    public ListPaddingDecoration(final int mTopPadding, final int sidePadding, final int color) {
        this.mTopPadding = mTopPadding;
        final Context applicationContext = ApplicationContext.context;
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "ApplicationContext.get()");
        this.mBottomPadding = applicationContext.getResources().getDimensionPixelSize(R.dimen.feed_list_item_padding_bottom);
        this.mLeftPadding = sidePadding;
        this.mRightPadding = sidePadding;
        if (color != 0) {
            this.divider = new ColorDrawable(color);
        }
    }
    
    /**
     * Unlike the colour constructor above, this one takes bottom padding as a parameter instead of
     * reading it from resources. The second argument sets both left and right.
     */
    public ListPaddingDecoration(final int mTopPadding, final int mLeftPadding, final int mBottomPadding, final int color) {
        this.mTopPadding = mTopPadding;
        this.mBottomPadding = mBottomPadding;
        this.mLeftPadding = mLeftPadding;
        this.mRightPadding = mLeftPadding;
        if (color != 0) {
            this.divider = new ColorDrawable(color);
        }
    }
    
    @Override
    public void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
        if (rect == null) {
            Intrinsics.checkNotNullParameter(null, "outRect");
            throw null;
        }
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        if (recyclerView == null) {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }
        if (state == null) {
            Intrinsics.checkNotNullParameter(null, "state");
            throw null;
        }
        // Only the item at adapter position 0 gets top space. For other items rect.top is left as
        // it was passed in.
        if (recyclerView.getChildAdapterPosition(view) == 0) {
            rect.top = this.mTopPadding;
        }
        rect.bottom = this.mBottomPadding;
        rect.left = this.mLeftPadding;
        rect.right = this.mRightPadding;
    }
    
    @Override
    public void onDraw(final Canvas canvas, final RecyclerView recyclerView, final RecyclerView.State state) {
        if (canvas == null) {
            Intrinsics.checkNotNullParameter(null, "canvas");
            throw null;
        }
        if (recyclerView == null) {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }
        if (state == null) {
            Intrinsics.checkNotNullParameter(null, "state");
            throw null;
        }
        // Fills the top padding area with the divider colour.
        if (this.divider != null) {
            // The band is drawn only when more than one child is attached and the top padding is
            // positive, so a list showing a single item gets no band.
            if (recyclerView.getChildCount() > 1) {
                if (this.mTopPadding > 0) {
                    final Drawable divider = this.divider;
                    if (divider != null) {
                        // The band runs from x 0 to the list's right coordinate and from y 0 to
                        // mTopPadding. For example, a top padding of 24 on a list whose right edge
                        // is 1080 paints a 1080 by 24 strip at the top.
                        divider.setBounds(0, 0, recyclerView.getRight(), this.mTopPadding);
                        final Drawable divider2 = this.divider;
                        if (divider2 != null) {
                            divider2.draw(canvas);
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            }
        }
    }
}
