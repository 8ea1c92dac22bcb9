package com.garrovan.business.home;

import com.garrovan.business.tab.FragmentTabContainer;

/** Sets the feed's autoplay for the tab the container has just shown. */
public final class TabChangeHandler implements FragmentTabContainer.OnTabChangeListener {
    public final HomeActivity activity;

    public TabChangeHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tab) {
        HomeActivity.accessUpdateFeedState(activity, tab);
    }
}
