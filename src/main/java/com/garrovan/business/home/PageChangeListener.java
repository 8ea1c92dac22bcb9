package com.garrovan.business.home;

import androidx.viewpager.widget.ViewPager;

/** Hands the page the user swiped to on to the home view model. */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final HomeFragment fragment;

    public PageChangeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        Integer page = fragment.getHomeViewModel().getCurrentPage().getValue();
        if (page == null || page != position) {
            fragment.getHomeViewModel().getCurrentPage().setValue(position);
        }
    }
}
