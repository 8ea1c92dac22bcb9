/*
 * Turns RecyclerView attach and detach events into page focus and release callbacks for a
 * ViewPagerLayoutManager. On attach it takes the scroll direction from the manager's scrollDelta
 * and the view's adapter position. It then notifies the manager's listener and, if the view
 * implements OnPageSelectedListener, the view itself.
 */
package app.feed.tabs;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordania.feed.common.ViewPagerLayoutManager;

/**
 * ViewPagerLayoutManager 子 View 的状态回调，转发给页面监听器和子 View 本身
 */
public final class PageAttachListener implements RecyclerView.OnChildAttachStateChangeListener {

    public final ViewPagerLayoutManager layoutManager;

    public PageAttachListener(ViewPagerLayoutManager manager) {
        layoutManager = manager;
    }


    /**
     * Release callbacks fire only when layoutManager.getChildCount() returns 1. The listener is notified
     * first, then the view itself.
     */
    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {

        if (layoutManager.getChildCount() == 1) {
            if (layoutManager.listener != null) {
                layoutManager.listener.onPageReleased();
            }

            if (view instanceof ViewPagerLayoutManager.OnPageSelectedListener) {
                ((ViewPagerLayoutManager.OnPageSelectedListener) view).onPageReleased();
            }
        }

    }


    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {

        // A delta of zero counts as forward; for example, scrollDelta -120 gives isNext false, and
        // 0 or 35 gives true.
        boolean isNext = layoutManager.scrollDelta >= 0;
        int position = layoutManager.getPosition(view);

        // The manager's listener is notified before the view, the same order used on detach.
        if (layoutManager.listener != null) {
            layoutManager.listener.onPageFocused(isNext, position);
        }

        if (view instanceof ViewPagerLayoutManager.OnPageSelectedListener) {
            ((ViewPagerLayoutManager.OnPageSelectedListener) view).onPageFocused(isNext, position);
        }
    }
}
