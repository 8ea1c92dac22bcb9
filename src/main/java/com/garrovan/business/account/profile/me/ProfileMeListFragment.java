/*
 * Posts tab list for the own-profile page, built on ProfileListFragment with optional defaults
 * picked by a bit mask. When it becomes visible again at least 5 seconds after its last showing,
 * it asks its view model to refresh. lastResumeTime carries that timing between visibility events.
 */
package com.garrovan.business.account.profile.me;

import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.tabs.FeedConfig;
import feed.model.PageStatInfo;
import com.garrovan.business.account.profile.ProfileListFragment;

import java.util.HashMap;

public final class ProfileMeListFragment extends ProfileListFragment {
    public HashMap _$_findViewCache;
    /**
     * -1 until first shown, so the first showing never triggers a refresh.
     */
    public long lastResumeTime = -1L;

    public ProfileMeListFragment(PageStatInfo pageStatInfo, int emptyTipsFormatRes, RecyclerView.ItemDecoration itemDecoration, FeedConfig feedConfig, int defaultsMask) {
        // Each set bit in defaultsMask replaces one argument with its default: 1 the stat info, 2 the int
        // (0), 4 the decoration, 8 the config.
        super((defaultsMask & 1) != 0 ? null : pageStatInfo, (defaultsMask & 2) != 0 ? 0 : emptyTipsFormatRes, (defaultsMask & 4) != 0 ? null : itemDecoration, (defaultsMask & 8) != 0 ? null : feedConfig);
    }

    /**
     * Mask 15 sets all four bits, so every argument falls back to its default.
     */
    public ProfileMeListFragment() {
        this(null, 0, null, null, 15);
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onUserVisibleChangedAnimated(boolean visible, boolean animated) {
        super.onUserVisibleChangedAnimated(visible, animated);
        if (visible) {
            // Refresh the list when shown again at least 5 seconds after it was last shown
            if (this.lastResumeTime != -1 && (SystemClock.elapsedRealtime() - this.lastResumeTime) / 1000 >= 5) {
                // The refresh is requested with code 11 and false, without waiting for the 5 s
                // check to pass again.
                getViewModel().requestRefresh(11, false);
            }
            // Reset on every visible event, so the 5 s window counts from the latest showing.
            this.lastResumeTime = SystemClock.elapsedRealtime();
        }
    }
}
