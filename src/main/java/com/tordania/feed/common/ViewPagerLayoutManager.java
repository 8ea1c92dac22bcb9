package com.tordania.feed.common;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.tabs.PageAttachListener;

import o.r.d.r_2;

/**
 * Linear layout manager that reports the settled page through OnPageSelectedListener and keeps the
 * last scroll distance it was asked for.
 */
public final class ViewPagerLayoutManager extends LinearLayoutManager {
    public r_2 snapHelper = new r_2();
    public OnPageSelectedListener listener;
    public final RecyclerView.p_2 childAttachListener = new PageAttachListener(this);
    public int scrollDelta;
    public RecyclerView recyclerView;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(orientation, false);
    }

    @Override
    public int a(int dy, RecyclerView.u_2 recycler, RecyclerView.y_2 state) {
        // dy is stored before delegating, so scrollDelta holds the latest requested distance even
        // when less is consumed.
        scrollDelta = dy;
        return super.a(dy, recycler, state);
    }

    @Override
    public void b(RecyclerView view) {
        super.b(view);
        snapHelper.a(view);
        recyclerView = view;
        // Each call to b registers childAttachListener on the given view and keeps that view in
        // recyclerView.
        recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void c(RecyclerView.u_2 recycler, RecyclerView.y_2 state) {
        super.c(recycler, state);
    }

    @Override
    public int b(int dy, RecyclerView.u_2 recycler, RecyclerView.y_2 state) {
        scrollDelta = dy;
        int consumed;
        // When s is 0 nothing is scrolled and 0 is reported as consumed; scrollDelta is still
        // updated above.
        if (s == 0) {
            consumed = 0;
        } else {
            consumed = c(dy, recycler, state);
        }

        return consumed;
    }

    @Override
    public void h(int state) {
        View currentView;
        switch (state) {
            case 0:
                currentView = snapHelper.b(this);
                int position = l(currentView);
                // Page notifications go out only for state 0, and only when e() returns 1.
                if (e() == 1) {
                    OnPageSelectedListener pageListener = listener;
                    if (pageListener != null) {
                        // isBottom is true only on the last position: with j() at 10, position 9
                        // reports true.
                        pageListener.onPageSelected(position, position == j() - 1);
                    }

                    // The current view also gets the same call when it implements the listener
                    // itself, after the registered listener.
                    if (currentView instanceof OnPageSelectedListener) {
                        ((OnPageSelectedListener) currentView).onPageSelected(position, position == j() - 1);
                    }
                }
                return;
            case 1:
            case 2:
                currentView = snapHelper.b(this);
                l(currentView);
                return;
            default:
                return;
        }
    }

    public interface OnPageSelectedListener {
        void onPageReleased();

        void onPageSelected(int position, boolean isBottom);

        void setViewPagerStatus(boolean isFocused, int position);
    }
}
