/*
 * Declares the abstract binding for the feed home screen. It keeps the coordinator layout, tab
 * strip, view pager and tabs container as final public fields, so screen code reaches them without
 * lookups. A concrete subclass such as FeedHomeBinding finds the views in the inflated layout and
 * hands them to this constructor.
 */
package app.feed.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.tordania.feed.widget.HomeTabLayout;
import com.tordania.feed.widget.TouchInterceptViewPager;
import com.google.android.material.appbar.AppBarLayout;

public abstract class BaseFeedHomeBinding extends ViewDataBinding {

    public final CoordinatorLayout coordinatorLayout;
    public final HomeTabLayout tabLayout;
    public final TouchInterceptViewPager viewPager;
    public final FrameLayout tabsContainer;


    public BaseFeedHomeBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appBarLayout,
                               CoordinatorLayout coordinatorLayout, HomeTabLayout tabLayout,
                               TouchInterceptViewPager viewPager, View tabDivider, FrameLayout tabsContainer) {
        // FeedHomeBinding passes 0 as localFieldCount here, so no observable fields are tracked.
        super(bindingComponent, root, localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.tabsContainer = tabsContainer;
    }
}
