package app.main.business.ugc.edit;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Insets the first and last of count thumbnails by padding, so the strip can scroll its ends
 * under the selection frame.
 */
public class ThumbnailItemDecoration extends RecyclerView.ItemDecoration {
    public final int padding;
    public final int count;

    public ThumbnailItemDecoration(int padding, int count) {
        this.padding = padding;
        this.count = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = padding;
        }
        if (position == count - 1) {
            outRect.right = padding;
        }
    }
}
