/*
 * Feed list for the posts tab of a profile. It sets up the same status view as the likes tab: an
 * empty message with an icon, a retry button that refreshes with code 23, and a top margin raised
 * by 15% of the longer screen side. The four-argument constructor passes its values straight
 * through, and the five-argument one applies a defaults mask first. Unlike the likes tab, it does
 * not reload when shown again.
 */
package com.garrovan.business.account.profile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.feed.common.CommonListFragment;
import com.tordania.feed.widget.FeedListView;
import com.uc.alibuy.feedbase.ui.pullto.SwipeRefreshLayout;

import app.device.ScreenMetrics;
import app.feed.tabs.FeedConfig;
import app.feed.tabs.FeedListViewModel;
import feed.model.PageStatInfo;
import feed.status.view.StatusViewHelper;
import feed.status.view.TipsController;

import java.util.HashMap;

public class ProfileListFragment extends CommonListFragment {
    public HashMap mViewCache;

    /**
     * Passes every argument straight to the base list fragment and keeps its options menu hidden.
     */
    public ProfileListFragment(PageStatInfo pageStatInfo, int emptyTipsFormatRes, RecyclerView.ItemDecoration itemDecoration, FeedConfig feedConfig) {
        super(pageStatInfo, emptyTipsFormatRes, itemDecoration, feedConfig);
        setMenuVisibility(false);
    }

    @Override
    public TipsController createTipsHelper() {
        FeedListView feedListView = getFeedListView();
        if (feedListView == null) {
            throw new NullPointerException();
        }
        SwipeRefreshLayout swipeRefreshLayout = feedListView.getSwipeRefreshLayout();
        StatusViewHelper statusViewHelper = new StatusViewHelper(swipeRefreshLayout);
        statusViewHelper.listener = new TipsController.TipsClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == com.garrovan.id.R.id.btn_retry) {
                    // Only the retry button triggers a refresh.
                    viewModelOf(ProfileListFragment.this).refresh(23);
                }
            }
        };
        String string = getString(com.garrovan.id.R.string.empty_default);
        statusViewHelper.setEmptyInfo(com.garrovan.id.R.drawable.ic_empty_post, string);
        // A longer side of 1800 px gives a top margin of -270 px.
        statusViewHelper.topMargin = -(int) (ScreenMetrics.getLongerSide() * 0.15F);
        return statusViewHelper;
    }

    // Each set bit of defaultsMask replaces the matching argument with its default value.
    public ProfileListFragment(PageStatInfo pageStatInfo, int emptyTipsFormatRes, RecyclerView.ItemDecoration itemDecoration, FeedConfig feedConfig, int defaultsMask) {
        super((defaultsMask & 1) != 0 ? null : pageStatInfo, (defaultsMask & 2) != 0 ? 0 : emptyTipsFormatRes,
                (defaultsMask & 4) != 0 ? null : itemDecoration, (defaultsMask & 8) != 0 ? null : feedConfig);
        setMenuVisibility(false);
    }

    public ProfileListFragment() {
        // 15 sets all four mask bits, so every field takes its default: no stat info, no tips, no
        // decoration and no config.
        this(null, 0, null, null, 15);
    }

    /**
     * Static accessor the anonymous click listener uses to reach the view model.
     */
    public static final FeedListViewModel viewModelOf(ProfileListFragment fragment) {
        return fragment.getViewModel();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.mViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onDestroyView() {
        // The cache is cleared after the base class has torn down the view.
        super.onDestroyView();
        clearViewCache();
    }
}
