package com.garrovan.business.home;

import com.garrovan.business.tab.BottomNavigationBar;

/** Lets HomeActivity accept or refuse a tap on the bottom bar (login gates, the record item). */
public final class TabSelectHandler implements BottomNavigationBar.OnSelectListener {
    public final HomeActivity activity;

    public TabSelectHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSelected(BottomNavigationBar.TabHolder tabHolder) {
        return HomeActivity.accessHandleTabSelect(activity, tabHolder);
    }
}
