/*
 * Moves the home pager to the page the view model asks for. On the author page it also expands
 * that profile's header.
 */
package com.garrovan.business.home;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.garrovan.business.account.profile.ProfileAuthorFragment;

import java.util.List;

/**
 * Shows the page the home view model asks for. Opening the author page shows the profile from its
 * top.
 */
public final class TabListObserver implements Observer<Integer> {
    public final HomeFragment fragment;
    public final List tabs;

    public TabListObserver(HomeFragment fragment, List tabs) {
        this.fragment = fragment;
        this.tabs = tabs;
    }

    @Override
    public void onChanged(Integer page) {
        // Pages out of range are ignored, for example 2 when there are two tabs, and so are
        // changes after the binding is gone.
        if (page == null || page < 0 || page >= tabs.size() || fragment.binding == null) {
            return;
        }
        ViewPager viewPager = fragment.binding.viewPager;
        if (viewPager.getCurrentItem() != page) {
            viewPager.setCurrentItem(page);
        }
        ProfileAuthorFragment author = HomeFragment.getAuthorFragment(fragment);
        // Page 1 is the author page; its header is expanded only when that fragment has a view.
        if (page == 1 && author != null && author.getView() != null) {
            author.expandHeader();
        }
    }
}
