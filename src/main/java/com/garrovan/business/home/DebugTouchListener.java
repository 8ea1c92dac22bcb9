package com.garrovan.business.home;

import android.view.MotionEvent;
import android.view.View;

/**
 * The hidden debug button of a release build: five taps, each within a second of the last, open
 * the debug screen.
 */
public final class DebugTouchListener implements View.OnTouchListener {
    public final HomeFragment fragment;
    private int taps;
    private long lastTapTime;

    public DebugTouchListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        long now = System.currentTimeMillis();
        taps = now - lastTapTime < 1000 ? taps + 1 : 1;
        lastTapTime = now;
        if (taps >= 5) {
            taps = 0;
            DebugGuide.open(view);
        }
        return true;
    }
}
