/*
 * Shows the user's prize list as a feed page reached through the "/profile/mycoupon" route.
 * onCreate stores the list arguments before the base class sets up, then onCreateView wraps the
 * shared feed list view in a titled page through pageView. createDefaultConfig maps the
 * "coupon_card" type to MyCouponCard and flow type 15 to CouponListDataTransformer.
 * createTipsHelper supplies the empty and retry states, and its retry reaches the list through the
 * view model that presenterOf returns.
 */
package com.garrovan.business.coupon;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordania.feed.common.CommonListFragment;
import com.garrovan.business.feed.card.coupon.MyCouponCard;
import com.garrovan.business.feed.transformer.CouponListDataTransformer;
import com.garrovan.id.R;

import app.common.ui.statusbar.ImmersiveStatusBar;
import com.platform.stat.spm.SpmConfig;
import app.preset.AppConfig;
import feed.list.ListPaddingDecoration;
import app.feed.tabs.FeedConfig;
import app.feed.tabs.FeedListViewModel;
import feed.card.matcher.CompositeCardMatcher;
import feed.model.PageStatInfo;
import feed.status.view.StatusViewHelper;
import feed.status.view.TipsController;
import app.databinding2.ProfileTopicBaseBinding;
import app.feed.card.CouponCardMatcher;

import java.util.HashMap;

import kotlin.Pair;

/**
 * 中奖列表页
 */
@Route(path = "/profile/mycoupon")
public final class MyCouponListFragment extends CommonListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates to pageView with the prize menu string as the page title.
        return pageView(this, inflater, container, R.string.menu_prize);
    }

    /**
     * Builds a Me-menu list page (this one, MyTopicListFragment) from a title bar plus the shared
     * feed list view, which is put into the binding's container.
     */
    static View pageView(CommonListFragment page, LayoutInflater inflater, ViewGroup container, int title) {
        ProfileTopicBaseBinding binding = ProfileTopicBaseBinding.inflate(inflater, container, false);

        // The list and load-more views are created only when absent, so repeated calls keep the
        // views the page already holds.
        if (page.getFeedListView() == null) {
            page.setFeedListView(page.createFeedListView());
        }
        if (page.getLoadMoreView() == null) {
            page.setLoadMoreView(page.createLoadMoreView());
        }

        binding.titleView.setText(title);
        // Precondition: the list view must have no parent here, since ViewGroup.addView rejects a
        // child that already has one.
        binding.feedContainer.addView(page.getFeedListView());

        // Immersive handling runs only on API 23 and above: a transparent status bar with light
        // text and the toolbar shifted down by the bar's height. Older devices keep the default
        // bar and toolbar position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ImmersiveStatusBar.controller.applyImmersive(page.requireActivity(), Color.TRANSPARENT);
            ImmersiveStatusBar.controller.setDarkText(page.requireActivity().getWindow(), false);
            ImmersiveStatusBar.controller.applyToolbarOffset(binding.toolbar);
        }

        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These arguments are applied before super.onCreate runs, so they are in place during the base
        // setup.
        setArguments(listArguments("myprizes", AppConfig.store.getString("profile_host_url", "http://redeem.example") + "/v1/integral/myprizes",
                new PageStatInfo("page_vseek_prizes", "user", SpmConfig.pageTracker.createSpm("prizes", "list"), null)));

        super.onCreate(savedInstanceState);
        // Built after super.onCreate so that getResources works. The list's top padding comes from
        // the user_list_padding_top dimension, and the black_deep color is passed along with it.
        setItemDecoration(new ListPaddingDecoration(getResources().getDimensionPixelSize(R.dimen.user_list_padding_top), 0, 0, getColor2(R.color.black_deep)));
    }

    /** The arguments of a Me-menu list page: its channel, its list address and its page stat. */
    static Bundle listArguments(String chid, String api, PageStatInfo pageStat) {
        // Every page built this way gets "cache" false and "type" 1. Only the channel, the list
        // address and the page stat differ between callers.
        Bundle arguments = new Bundle();
        arguments.putString("chid", chid);
        arguments.putInt("type", 1);
        arguments.putBoolean("cache", false);
        arguments.putString("api", api);
        arguments.putSerializable("key_page_stat_info", pageStat);
        return arguments;
    }

    @Override
    public TipsController createTipsHelper() {

        // Requires getFeedListView to be non-null at this point, because the status views attach
        // to its swipe refresh layout. pageView creates the list view when it is missing.
        StatusViewHelper statusViewHelper = new StatusViewHelper(getFeedListView().getSwipeRefreshLayout());
        statusViewHelper.listener = new TipsController.TipsClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Only the retry button reacts, and other ids are ignored. Retry asks the
                // fragment's view model to refresh, passing 23.
                if (id == R.id.btn_retry) {
                    presenterOf(MyCouponListFragment.this).refresh(23);
                }
            }
        };
        String emptyString = getString(R.string.coupon_empty_default);
        // The empty state pairs the default prize drawable with the coupon_empty_default text.
        statusViewHelper.setEmptyInfo(R.drawable.ic_prize_default, emptyString);
        return statusViewHelper;
    }

    @Override
    public FeedConfig createDefaultConfig() {
        FeedConfig config = new FeedConfig();

        // card type -> card class
        config.cardTypes = kotlin.collections.MapsKt.mapOf(new Pair<>("coupon_card", MyCouponCard.class));
        // The composite holds a single matcher, CouponCardMatcher.
        CompositeCardMatcher cardMatcher = new CompositeCardMatcher();
        cardMatcher.addMatcher(new CouponCardMatcher());
        config.matcher = cardMatcher;

        // flow type -> data transformer class
        config.transformers = kotlin.collections.MapsKt.mapOf(new Pair<>(15, CouponListDataTransformer.class));
        return config;
    }


    /**
     * Static accessor for the fragment's FeedListViewModel, used by the retry click in
     * createTipsHelper.
     */
    public static final FeedListViewModel presenterOf(MyCouponListFragment fragment) {
        return fragment.getViewModel();
    }

    public HashMap viewCache;

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        // The map is emptied only after the base class has torn the view down.
        super.onDestroyView();
        this.clearViewCache();
    }

}
