package com.uc.muse.scroll;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import o.r.d.l;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    @Override
    public void a(RecyclerView recyclerView, RecyclerView.y_2 state,
            int position) {
        RecyclerView.x_2 linearSmoothScroller =
                new SpeedScroller(recyclerView.getContext());
        linearSmoothScroller.a_4 = position;
        b(linearSmoothScroller);
    }


    protected ScrollSpeedLinearLayoutManger() {
        // Horizontal orientation, not reversed.
        super(0, false);
    }

    public class SpeedScroller extends l {
        public SpeedScroller(Context context) {
            super(context);
        }

        @Override
        public float a(DisplayMetrics displayMetrics) {
            // Fixed value; the display metrics are not consulted.
            return 0.3f;
        }

        /**
         * Offset that lines up the point one third into the view with the point one third into the
         * box. For example, box 0..900 and view 300..600 give 300 - 400 = -100. snapPreference is
         * ignored.
         */
        @Override
        public int a(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return boxStart + (boxEnd - boxStart) / 3 - (viewStart + (viewEnd - viewStart) / 3);
        }

        @Override
        public int b() {
            return -1;
        }

        @Override
        public PointF a(int targetPosition) {
            return ScrollSpeedLinearLayoutManger.this.a(targetPosition);
        }
    }
}
