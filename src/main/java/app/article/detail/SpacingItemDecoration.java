/*
 * Gives each RecyclerView item a fixed gap on its right side, sized from 8 dp.
 */
package app.article.detail;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.device.ScreenMetrics;

import kotlin.jvm.internal.Intrinsics;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public SpacingItemDecoration() {
        super();
        // Computed once here and reused for every item.
        this.spacing = ScreenMetrics.dpToPx(8.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (outRect == null) {
            Intrinsics.checkNotNullParameter(null, "outRect");
            throw null;
        }
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        if (parent == null) {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }
        if (state == null) {
            Intrinsics.checkNotNullParameter(null, "state");
            throw null;
        }
        // Only the right edge is set; left, top and bottom keep the values already in outRect, so
        // the last item also gets trailing space.
        outRect.right = this.spacing;
    }
}
