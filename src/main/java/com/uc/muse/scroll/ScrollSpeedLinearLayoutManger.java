/*
 * Makes a horizontal LinearLayoutManager whose smooth scrolls run at a fixed speed and stop with
 * the target item's one-third point on the list's one-third point. smoothScrollToPosition builds a
 * SpeedScroller, and that scroller asks the outer manager for the scroll direction.
 */
package com.uc.muse.scroll;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
            int position) {
        RecyclerView.SmoothScroller linearSmoothScroller =
                new SpeedScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }


    protected ScrollSpeedLinearLayoutManger() {
        // Horizontal orientation, not reversed.
        super(null, 0, false);
    }

    public class SpeedScroller extends LinearSmoothScroller {
        public SpeedScroller(Context context) {
            super(context);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // This is milliseconds per pixel, the same on every screen density, so scrolling 1000
            // px takes about 300 ms.
            return 0.3f;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Aligns the one-third points. For a box of 0..900 and a view at 600..900: 0 + 300 -
            // (600 + 100) = -400, which moves the view to 200..500. Its third point is then 300,
            // the same as the box's. snapPreference is not read.
            return boxStart + (boxEnd - boxStart) / 3 - (viewStart + (viewEnd - viewStart) / 3);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            // -1 is SNAP_TO_START, but the calculateDtToFit override above ignores the snap
            // preference.
            return -1;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
        }
    }
}
