package com.garrovan.business.common.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.device.ScreenMetrics;

/** A thin gap around each video of the topic's grid. */
public final class TopicItemDecoration extends RecyclerView.ItemDecoration {
    private final int gap = ScreenMetrics.dpToPx(1f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(gap, gap, gap, gap);
    }
}
