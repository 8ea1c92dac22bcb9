/*
 * Turns each new unread count into the text and visibility of the notice item's red-dot badge. The
 * item is looked up on the bottom bar at every change.
 */
package com.garrovan.business.home;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.garrovan.business.tab.BottomNavigationBar;

/** Shows the unread message count on the notice item of the bottom bar; 0 hides it. */
public final class MsgCountObserver implements Observer<Integer> {
    public final HomeActivity activity;
    public final BottomNavigationBar bar;

    public MsgCountObserver(HomeActivity activity, BottomNavigationBar bar) {
        this.activity = activity;
        this.bar = bar;
    }

    @Override
    public void onChanged(Integer count) {
        BottomNavigationBar.TabHolder notice = bar.findTab("notice");
        TextView badge = notice != null ? notice.getRedDotNum() : null;
        // Nothing happens if the bar has no notice item or the item has no badge view.
        if (badge == null) {
            return;
        }
        if (count == null || count <= 0) {
            badge.setVisibility(View.GONE);
        } else {
            // Counts above 99 are capped: 150 shows "99+" and 42 shows "42".
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        }
    }
}
