/*
 * Shows one feed list for the topic page on top of CommonListFragment, configured by the fields
 * its constructor sets. It builds the FeedListView with the inherited item decoration and wraps
 * the list's swipe-refresh layout in a StatusViewHelper. That helper shows an empty-state image
 * and text, and its retry button asks the list view model to refresh. Instances start marked not
 * visible to the user.
 */
package com.garrovan.business.topic;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.device.ScreenMetrics;
import com.tordania.feed.common.CommonListFragment;
import com.tordania.feed.widget.FeedListView;
import app.feed.tabs.FeedConfig;
import app.feed.tabs.FeedListViewModel;
import feed.model.PageStatInfo;
import feed.status.view.StatusViewHelper;
import feed.status.view.TipsController;
import com.uc.alibuy.feedbase.ui.pullto.SwipeRefreshLayout;
import com.garrovan.id.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class TopicListFragment extends CommonListFragment {
    public HashMap viewCache;

    @Override
    public void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public FeedListView createFeedListView() {
        Context context = this.requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        RecyclerView.ItemDecoration itemDecoration = this.getItemDecoration();
        return new FeedListView(context, 3, itemDecoration, 3);
    }

    @Override
    public TipsController createTipsHelper() {
        // createFeedListView must have run first; a null list view throws a NullPointerException.
        FeedListView feedListView = this.getFeedListView();
        if(feedListView == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        SwipeRefreshLayout swipeRefreshLayout = feedListView.getSwipeRefreshLayout();
        StatusViewHelper helper = new StatusViewHelper(swipeRefreshLayout);
        helper.listener = new TipsController.TipsClickListener() {
            @Override
            public void onClick(View v) {
                if(v == null) {
                    Intrinsics.checkNotNullParameter(null, "v");
                    throw null;
                } else {
                    // Only the retry button triggers a refresh; clicks with other ids are ignored.
                    if(v.getId() == R.id.btn_retry) {
                        TopicListFragment.getListAdapter(TopicListFragment.this).refresh(23);
                    }

                }
            }
        };
        String emptyText = this.getString(R.string.empty_default);
        Intrinsics.checkExpressionValueIsNotNull(emptyText, "getString(R.string.empty_default)");
        helper.setEmptyInfo(R.drawable.ic_empty_post, emptyText);
        // Shifts the tips up by 15% of the longer screen side: 2000 px gives (int)(300.0) = 300,
        // so the margin is -300.
        int topMargin = -((int)(ScreenMetrics.getLongerSide() * 0.15F));
        helper.topMargin = topMargin;
        return helper;
    }

    /**
     * Static accessor used by the retry listener; it returns the inherited view model.
     */
    public static final FeedListViewModel getListAdapter(TopicListFragment fragment) {
        return fragment.getViewModel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public TopicListFragment(PageStatInfo pageStatInfo, int emptyTipsFormatRes, RecyclerView.ItemDecoration itemDecoration, FeedConfig config, int defaultsMask) {
        // Each set bit of defaultsMask replaces the matching argument with its default.
        if((defaultsMask & 1) != 0) {
            // Example: mask 15 sets all four bits, so the fields become null, 0, null, null,
            // whatever was passed.
            pageStatInfo = null;
        }

        if((defaultsMask & 2) != 0) {
            emptyTipsFormatRes = 0;
        }

        if((defaultsMask & 4) != 0) {
            itemDecoration = null;
        }

        if((defaultsMask & 8) != 0) {
            config = null;
        }

        this.pageStatInfo = pageStatInfo;
        this.emptyTipsFormatRes = emptyTipsFormatRes;
        this.config = config;
        this.itemDecoration = itemDecoration;
        // Marked not visible until the host changes it.
        this.setUserVisible(false);
    }

    public TopicListFragment() {
        // Android's fragment manager recreates fragments through this public no-argument
        // constructor, so recreated instances get all defaults.
        this(null, 0, null, null, 15);
    }
}
