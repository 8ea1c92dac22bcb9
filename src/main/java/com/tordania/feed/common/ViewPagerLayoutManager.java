/*
 * A LinearLayoutManager that pages one item at a time. On window attach it hooks a
 * PagerSnapHelper, so scrolling settles on a single child. When scrolling comes to rest, it
 * reports the snapped child's position to the listener, and also to the child itself if that child
 * implements OnPageSelectedListener. Both scroll methods record the requested delta in
 * scrollDelta. Attach and detach register and remove the same childAttachListener on the
 * RecyclerView.
 */
package com.tordania.feed.common;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.tabs.PageAttachListener;

import androidx.recyclerview.widget.PagerSnapHelper;

public final class ViewPagerLayoutManager extends LinearLayoutManager {
    /**
     * Attached to the RecyclerView in onAttachedToWindow; its findSnapView picks the page whose
     * position is reported when scrolling stops.
     */
    public PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * May be null; onScrollStateChanged checks it before each call.
     */
    public OnPageSelectedListener listener;
    /**
     * Built once per manager with this manager passed in, so the instance removed on detach is the
     * same one added on attach.
     */
    public final RecyclerView.OnChildAttachStateChangeListener childAttachListener = new PageAttachListener(this);
    /**
     * Holds the last dx or dy passed to either scroll method, as requested rather than as
     * consumed.
     */
    public int scrollDelta;
    /**
     * Null until onAttachedToWindow runs.
     */
    public RecyclerView recyclerView;

    /**
     * orientation is HORIZONTAL or VERTICAL; reverse layout is always false.
     */
    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    @Override
    public int scrollHorizontallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before delegating, so the value is the requested amount even when super
        // consumes less at an edge.
        scrollDelta = dy;
        return super.scrollHorizontallyBy(dy, recycler, state);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        // Each call registers childAttachListener on the given view and keeps that view in
        // recyclerView.
        recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        // Removed before super runs, so no child attach events reach the listener during teardown.
        view.removeOnChildAttachStateChangeListener(childAttachListener);
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dy;
        int consumed;
        // A horizontal manager scrolls nothing vertically and reports 0; scrollDelta is still
        // updated above.
        if (getOrientation() == HORIZONTAL) {
            consumed = 0;
        } else {
            consumed = super.scrollVerticallyBy(dy, recycler, state);
        }

        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        View currentView;
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // The snap helper picks the child closest to the snap point; with one page filling
                // the view, that child is the one shown.
                currentView = snapHelper.findSnapView(this);
                int position = getPosition(currentView);
                // Page notifications go out only when idle, and only when one child is shown.
                if (getChildCount() == 1) {
                    OnPageSelectedListener pageListener = listener;
                    if (pageListener != null) {
                        // isBottom is true only on the last position: with getItemCount() at 10, position 9
                        // reports true.
                        pageListener.onPageSelected(position, position == getItemCount() - 1);
                    }

                    // The snapped view gets the same callback after the external listener, so a
                    // page can react to becoming current.
                    if (currentView instanceof OnPageSelectedListener) {
                        ((OnPageSelectedListener) currentView).onPageSelected(position, position == getItemCount() - 1);
                    }
                }
                return;
            // While dragging or settling, no listener is notified.
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                currentView = snapHelper.findSnapView(this);
                getPosition(currentView);
                return;
            default:
                return;
        }
    }

    /**
     * This manager calls only onPageSelected; the other two methods are not called from this
     * class.
     */
    public interface OnPageSelectedListener {
        void onPageReleased();

        void onPageSelected(int position, boolean isBottom);

        void onPageFocused(boolean isNext, int position);
    }
}
