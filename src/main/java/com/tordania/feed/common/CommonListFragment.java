/*
 * Shows a feed list whose data source, card views, stats and empty tips come from the fragment
 * arguments and a FeedConfig. onCreate reads the arguments and fills in defaults before the base
 * class sets up, then passes any custom api path and page size to the view model. The factory
 * overrides build the list view, card views, tips view and a content model from the config
 * matchers, config transformers and optional preloaded entries. Becoming visible triggers initData
 * unless a load is already running with data shown, and a successful update can put a formatted
 * count in the refresh header.
 */
package com.tordania.feed.common;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.feed.widget.FeedListView;
import com.uc.alibuy.feedbase.model.ContentEntity;
import com.uc.alibuy.feedbase.ui.pullto.SwipeRefreshLayout;

import app.databinding3.DrawableIds;
import app.databinding3.StringIds;
import app.databinding3.ViewIds;
import app.feed.net.content.ContentModelBase;
import feed.card.loader.CardDataConverter;
import feed.card.loader.FeedDataTransformer;
import feed.card.matcher.CompositeCardMatcher;
import feed.model.PageStatInfo;
import feed.status.view.StatusViewHelper;
import feed.status.view.TipsController;
import app.biz.feed.tabs.FeedCardFactory;
import app.biz.feed.tabs.FeedContentModel;
import app.feed.tabs.FeedConfig;
import feed.config.FeedCardRegistry;
import app.feed.tabs.FeedListViewModel;
import com.platform.stat.spm.SpmConfig;
import app.card.CardViewFactory;
import app.card.CardFactory;
import app.core.params.ParamsBuilder;
import com.ut.mini.UTAnalytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * List page configured mainly from fragment arguments ("type", "cache", "pre_list", "page_size",
 * "api", "parent_chid", the empty-tips keys) and an optional FeedConfig.
 */
public class CommonListFragment extends FeedListFragment {
    /**
     * Items per request, from "page_size" with a default of 8; only sent when an api path is set.
     */
    public int pageSize;
    /**
     * String resource filled with the item count for the refresh-complete message; zero or less
     * turns that message off.
     */
    public int emptyTipsFormatRes;
    public String parentChannelId;
    public String apiPath;
    /**
     * Supplies card view types, matchers and data transformers; filled from createDefaultConfig in
     * onCreate when none was passed in.
     */
    public FeedConfig config;
    public RecyclerView.ItemDecoration itemDecoration;
    /**
     * When null, createPageInfo builds a fresh page info from the channel ids on every call.
     */
    public PageStatInfo pageStatInfo;
    public HashMap viewCache5;

    public CommonListFragment() {
    }

    /**
     * Lets the caller set stats, empty-message format, decoration and config up front; onCreate
     * keeps any non-null config and page info given here.
     */
    public CommonListFragment(PageStatInfo pageStatInfo, int emptyTipsFormatRes, RecyclerView.ItemDecoration itemDecoration, FeedConfig config) {
        this();
        this.pageStatInfo = pageStatInfo;
        this.emptyTipsFormatRes = emptyTipsFormatRes;
        this.config = config;
        this.itemDecoration = itemDecoration;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = viewCache5;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public final RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    public final void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    public final FeedConfig getConfig() {
        return config;
    }

    /**
     * Subclasses return false to stop onUserVisibleChangedAnimated from calling initData.
     */
    public boolean isAutoRefreshEnabled() {
        return true;
    }

    public FeedConfig createDefaultConfig() {
        return FeedCardRegistry.FACTORY.create();
    }

    @Override
    public void onUserVisibleChangedAnimated(boolean visible, boolean animated) {
        boolean loadingWithData = false;
        super.onUserVisibleChangedAnimated(visible, animated);
        // initData is skipped only when an initial load is running and data is already shown;
        // becoming visible with an empty list while loading still calls initData.
        if (isAutoRefreshEnabled() && visible) {
            if (getViewModel().isInitLoading() && !isDataEmpty()) {
                loadingWithData = true;
            }
            if (!loadingWithData) {
                getViewModel().initData();
            }
        }
    }

    @Override
    public void onVisible() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("ac", "ch_tm");
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), hashMap);
        super.onVisible();
    }

    @Override
    public FeedListView createFeedListView() {
        Bundle arguments = getArguments();
        Integer num = null;
        if (arguments != null) {
            // "type" picks the list layout style; missing arguments give 0, as does a missing
            // "type" key, since getInt defaults to 0.
            num = Integer.valueOf(arguments.getInt("type"));
        }
        int layoutStyle = num != null ? num.intValue() : 0;
        return new FeedListView(requireContext(), layoutStyle, itemDecoration, 2);
    }

    @Override
    public CardFactory createCardViewFactory() {
        CardViewFactory cardFactory = new FeedCardFactory();
        // Card view types from the config are registered on the FeedCardFactory; without a config
        // or card types, the factory is returned unchanged.
        if (!(config == null || config.cardTypes == null)) {
            cardFactory.registerCardViews((Map) config.cardTypes);
        }
        return cardFactory;
    }

    @Override
    public ContentModelBase<ContentEntity> createContentModel() {
        // Config matchers are copied into a new composite matcher, and each transformer entry maps
        // an integer key to a transformer class.
        CompositeCardMatcher compositeCardMatcher = new CompositeCardMatcher();
        if (!(config == null || config.matcher == null)) {
            compositeCardMatcher.matchers.addAll(config.matcher.matchers);
        }
        FeedDataTransformer feedDataTransformer = new FeedDataTransformer(createPageInfo());
        if (!(config == null || config.transformers == null)) {
            for (Map.Entry next : (Set<Map.Entry>) (Set) config.transformers.entrySet()) {
                feedDataTransformer.registerTransformer(((Number) next.getKey()).intValue(), (Class) next.getValue());
            }
        }
        Bundle bundle = getArguments();
        // "cache" defaults to true; this read assumes the arguments bundle is set.
        boolean cache = bundle.getBoolean("cache", true);
        FeedContentModel contentModel = new FeedContentModel((CardDataConverter) feedDataTransformer, compositeCardMatcher, createPageInfo(), cache);
        try {
            // The result of each entry's copy() is handed to the model with the channel id, rather
            // than the entries held in the arguments.
            if (getArguments().getBoolean("pre_list", false)) {
                Serializable serializable = getArguments().getSerializable("pre_list_data");
                if (serializable != null) {
                    List<ContentEntity> list = (List) serializable;
                    if (!list.isEmpty()) {
                        ArrayList<ContentEntity> arrayList = new ArrayList<>(list.size());
                        for (ContentEntity item : list) {
                            arrayList.add(item.copy());
                        }
                        contentModel.setPreloadData(arrayList, getChannelId());
                    }
                }
            }
            return contentModel;
        } catch (Exception unused) {
            // Any exception while reading preload data still returns the model, only without
            // preload data if setPreloadData was not reached.
            return contentModel;
        }
    }

    @Override
    public void requestData() {
    }

    public final void addRequestParam(ParamsBuilder paramsBuilder) {
        FeedListViewModel viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.setDynamicParameter(paramsBuilder);
        }
    }

    /**
     * Clears current content, shows the refresh spinner and, when no data is left, the clickable
     * loading tips.
     */
    public final void refreshList() {
        FeedListViewModel viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.clearContent();
        }
        if (getFeedListView() != null) {
            getFeedListView().setRefreshing(true);
        }
        if (isDataEmpty()) {
            ((StatusViewHelper) getTipsHelper()).showLoadingClickable();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // These fields are set before super.onCreate, so any factory method the base class calls
        // during it already sees the arguments, config and page info; the view model is only used
        // after super returns.
        Bundle arguments = getArguments();
        parentChannelId = arguments != null ? arguments.getString("parent_chid") : null;
        Bundle arguments2 = getArguments();
        apiPath = arguments2 != null ? arguments2.getString("api") : null;
        Bundle arguments3 = getArguments();
        pageSize = arguments3 != null ? arguments3.getInt("page_size", 8) : 8;
        if (config == null) {
            config = createDefaultConfig();
        }
        if (pageStatInfo == null) {
            Bundle arguments4 = getArguments();
            Serializable serializable = arguments4 != null ? arguments4.getSerializable("key_page_stat_info") : null;
            // A "key_page_stat_info" value of another type is treated as absent.
            pageStatInfo = (PageStatInfo) (!(serializable instanceof PageStatInfo) ? null : serializable);
        }
        super.onCreate(bundle);
        // For example, api "feed/list" without "page_size" sends custom_path "feed/list" and size
        // "8"; an empty or missing api sends neither.
        if (!(apiPath == null || apiPath.length() == 0)) {
            ParamsBuilder paramsBuilder = new ParamsBuilder();
            paramsBuilder.with("custom_path", apiPath);
            paramsBuilder.with("size", String.valueOf(pageSize));
            getViewModel().setDynamicParameter(paramsBuilder);
        }
    }

    @Override
    public PageStatInfo createPageInfo() {
        if (pageStatInfo != null) {
            return pageStatInfo;
        }
        // With channel "12" and no parent id this gives page name "page_vseek_12", ch_id1 "12" and
        // ch_id2 "12"; a parent id "3" changes only ch_id1 to "3".
        String pageName = "page_vseek_" + getChannelId();
        String spm = SpmConfig.buildSpm(getChannelId(), "list");
        Map<String, String> map = new LinkedHashMap<>();
        map.put("ch_id1", parentChannelId == null ? getChannelId() : parentChannelId);
        map.put("ch_id2", getChannelId());
        return new PageStatInfo(pageName, "feed", spm, map);
    }

    @Override
    public void onDataUpdated(boolean success, List<ContentEntity> list) {
        int count;
        super.onDataUpdated(success, list);
        // After a successful update with 5 items the header gets the format string filled with 5;
        // a null list counts as 0.
        if (success && emptyTipsFormatRes > 0) {
            if (list != null) {
                count = list.size();
            } else {
                count = 0;
            }
            if (count >= 0) {
                FeedListView feedListView = getFeedListView();
                if (feedListView != null) {
                    feedListView.setRefreshComplete(getResources().getString(emptyTipsFormatRes, Integer.valueOf(count)));
                }
            }
        }
    }

    @Override
    public TipsController createTipsHelper() {
        // The list view must already exist, since the tips view wraps its swipe refresh layout.
        FeedListView feedListView = getFeedListView();
        SwipeRefreshLayout swipeRefreshLayout = feedListView.getSwipeRefreshLayout();
        StatusViewHelper statusViewHelper = new StatusViewHelper(swipeRefreshLayout);
        // Only clicks on the retry button trigger a view model refresh.
        statusViewHelper.listener = new TipsController.TipsClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == ViewIds.btn_retry) {
                    CommonListFragment.this.getViewModel().refresh(23);
                }
            }
        };
        Bundle arguments = getArguments();
        // Custom empty info is set only when "empty_tips_string" is present; the icon then falls
        // back to ic_empty_post if "empty_tips_drawable" is absent.
        if (arguments != null && arguments.containsKey("empty_tips_string")) {
            Bundle arguments2 = getArguments();
            int iconRes = arguments2 != null ? arguments2.getInt("empty_tips_drawable", DrawableIds.ic_empty_post) : DrawableIds.ic_empty_post;
            Bundle arguments3 = getArguments();
            String message = getString(arguments3 != null ? arguments3.getInt("empty_tips_string") : StringIds.empty_default);
            statusViewHelper.setEmptyInfo(iconRes, message);
        }
        return statusViewHelper;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
