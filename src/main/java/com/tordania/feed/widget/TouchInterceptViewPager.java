/*
 * ViewPager with a lock flag. While the flag is on, all four overrides return false, so the pager
 * neither intercepts nor consumes events and tells callers it has nothing to scroll in either
 * direction. When the flag is off, every override defers to ViewPager unchanged.
 */
package com.tordania.feed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class TouchInterceptViewPager extends ViewPager {
    // While set, the pager ignores touches and reports that it cannot scroll
    public boolean touchLocked;

    public TouchInterceptViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally(int i) {
        return this.touchLocked ? false : super.canScrollHorizontally(i);
    }

    @Override
    public boolean canScrollVertically(int i) {
        return this.touchLocked ? false : super.canScrollVertically(i);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning false here leaves events with the child views, because the pager never
        // intercepts while locked.
        return this.touchLocked ? false : super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.touchLocked ? false : super.onTouchEvent(motionEvent);
    }

    /**
     * Takes effect from the next event and override call; a drag already in progress stops being
     * handled once the flag is set.
     */
    public final void setTouchLocked(boolean z) {
        this.touchLocked = z;
    }

    public TouchInterceptViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
