package com.garrovan.business.home;

import android.view.View;
import android.widget.PopupWindow;

import com.garrovan.business.tab.BottomNavigationBar;

import app.databinding2.ViewTabPostGuideBinding;

/** Shortly after the home screen opens, points at the record item with the post guide. */
public final class DelayedInitTask implements Runnable {
    public final HomeActivity activity;

    public DelayedInitTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.binding == null) {
            return;
        }
        BottomNavigationBar.TabHolder record = activity.binding.bottomNavigationBar.findTab("record");
        if (record == null || record.getRoot().getWindowToken() == null) {
            return;
        }
        View guide = ViewTabPostGuideBinding.inflate(activity.getLayoutInflater()).getRoot();
        PopupWindow popupWindow = new PopupWindow(guide, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // Drawn above the item, which sits at the bottom of the screen.
        guide.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.showAsDropDown(record.getRoot(), 0, -record.getRoot().getHeight() - guide.getMeasuredHeight());
        activity.popupWindow = popupWindow;
    }
}
