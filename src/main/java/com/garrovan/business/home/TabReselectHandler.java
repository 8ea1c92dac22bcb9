package com.garrovan.business.home;

import androidx.fragment.app.Fragment;

import com.garrovan.business.tab.BottomNavigationBar;

import app.card.PositionListener;

/** A tap on the tab already shown scrolls its list to the top and reloads it. */
public final class TabReselectHandler implements BottomNavigationBar.OnReselectListener {
    public final HomeActivity activity;

    public TabReselectHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReselected(BottomNavigationBar.TabHolder tabHolder) {
        Fragment fragment = HomeActivity.accessBinding(activity).tabContainer.getCurrentTabFragment();
        if (fragment instanceof PositionListener) {
            ((PositionListener) fragment).onPositionChanged(0);
        }
    }
}
