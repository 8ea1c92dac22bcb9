/*
 * Shows product search results in a feed list and lets the user change the query, sort order and
 * filter popup. Typed queries enter doSearch, which either returns link-like text to the calling
 * activity as a result or starts a fresh search through doNewSearch. doNewSearch rebuilds the
 * request parameters in updateSearchParams from the shared fields queryWord, searchType, sortOrder
 * and pageOffset, hands them to the view model, clears old content and loads again, logging a
 * refresh analytics hit when the result arrives. Initial values come from the fragment arguments
 * in onActivityCreated. The popup panel flPop is closed by hidePopupOnTouch, which the back press
 * also routes through.
 */
package com.garrovan.business.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.platform.stat.spm.SpmConfig;
import app.core.params.BizResult;
import app.core.params.ListCallback;
import app.core.params.ParamsBuilder;
import app.card.CardFactory;
import app.card.CardViewFactory;
import app.ui.click.ThrottledClickListener;
import app.util.SystemUtil;
import app.base.common.link.ParsedQuery;
import app.common.ui.statusbar.ImmersiveStatusBar;
import feed.list.ListPaddingDecoration;
import app.feed.tabs.FeedListViewModel;
import app.feed.net.content.ContentModelBase;
import feed.card.loader.CardDataConverter;
import feed.card.matcher.CompositeCardMatcher;
import feed.model.PageStatInfo;
import feed.status.view.StatusViewHelper;
import feed.status.view.TipsController;
import app.search.ProductCardMatcher;
import app.shop.business.search.SearchContentModel;
import app.shop.business.search.SearchDataConverter;
import app.shop.business.search.SearchQueryListener;
import unnamed.SearchPopClickListener;
import app.shop.business.search.SearchTask;
import app.search.SortChangeObserver;
import app.shop.business.search.SpinnerItemSelectedListener;
import app.databinding2.SearchProductResultFragmentBinding;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTCustomHitBuilder;
import com.ut.mini.UTHitBuilders.UTHitBuilder;
import com.tordania.feed.common.FeedListFragment;
import com.tordania.feed.widget.FeedListView;
import com.uc.alibuy.feedbase.model.ContentEntity;
import com.uc.alibuy.feedbase.ui.pullto.SwipeRefreshLayout;
import com.uc.sdk.ulog.LogInternal;
import com.garrovan.id.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class SearchProductResultFragment extends FeedListFragment {

    /**
     * Sent as the "from" parameter, but only read when updateSearchParams rebuilds the parameters,
     * so a new value takes effect on the next search, not the one already loaded.
     */
    public int pageOffset;
    public String queryWord;
    public SearchView searchView;
    /**
     * Kept across searches whenever a caller passes a null or empty type, as doSearch always does.
     */
    public String searchType = "goods";
    /**
     * Observable so the layout can react; stays at its last value unless a search supplies a
     * non-empty order.
     */
    public ObservableField<String> sortOrder = new ObservableField<>(
            "default");
    /**
     * Scratch rectangle reused by hidePopupOnTouch for two hit tests per call, overwritten each
     * time.
     */
    public final Rect popupRect = new Rect();
    /**
     * Replaced with a new builder on every updateSearchParams call, so each rebuild must be
     * followed by setDynamicParameter on the view model, as both callers do.
     */
    public ParamsBuilder dynamicParameter;
    public SearchProductResultFragmentBinding binding;
    /**
     * May be null; clearViewCache checks for that before clearing.
     */
    public HashMap cachedViews;

    /**
     * Values 2 and 3 pick the up and down sort arrows in updateSortIcon; any other value,
     * including the initial 0, shows the neutral arrow.
     */
    public ObservableInt sortState = new ObservableInt(0);
    public ObservableField<Drawable> sortIcon = new ObservableField<>();

    @Override
    public void clearViewCache() {
        HashMap map = this.cachedViews;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public CardFactory createCardViewFactory() {
        CardViewFactory factory = new CardViewFactory();
        // Binds the card type key "search_add_product_card" to SearchAddProductCard, the only card
        // view this list registers.
        factory.registerCardView("search_add_product_card", SearchAddProductCard.class);

        return factory;
    }

    @Override
    public PageStatInfo createPageInfo() {
        // Uses the same goods_search page and post ev_ct values as trackSearchEvent, with "list"
        // instead of "search" as the spm part.
        String spm = SpmConfig.INSTANCE.buildSpm("goods_search", "list");
        return new PageStatInfo("page_vseek_goods_search", "post", spm, null);
    }

    @Override
    public ContentModelBase<ContentEntity> createContentModel() {
        CompositeCardMatcher matcher = new CompositeCardMatcher();
        matcher.addMatcher(new ProductCardMatcher());
        // createPageInfo is called twice here, so the converter and the model each get their own
        // PageStatInfo instance.
        SearchDataConverter converter = new SearchDataConverter(createPageInfo());
        SearchContentModel model = new SearchContentModel((CardDataConverter) converter, matcher, createPageInfo(), false);
        setContentModel(model);
        return getContentModel();
    }

    @Override
    public TipsController createTipsHelper() {
        FeedListView feedListView = getFeedListView();
        SwipeRefreshLayout swipeRefreshLayout = feedListView.getSwipeRefreshLayout();
        StatusViewHelper helper = new StatusViewHelper(swipeRefreshLayout);
        // Only the retry button reacts; taps on any other view in the status area are ignored.
        helper.listener = new TipsController.TipsClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_retry) {
                    SearchProductResultFragment.getPresenter(SearchProductResultFragment.this).refresh(23);
                }
            }
        };

        return helper;
    }

    @Override
    public String getDefaultChannelId() {
        return "search";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        String order = null;
        String query = null;
        String type = null;
        // Arguments are null when the activity was started without extras; the three values then
        // stay null and updateSearchParams keeps the default type and order.
        Bundle arguments = getArguments();
        if (arguments != null) {
            query = arguments.getString("qword");
            type = arguments.getString("type");
            order = arguments.getString("order");
        }
        // Built first so dynamicParameter is non-null when it is passed to the view model below.
        updateSearchParams(query, type, order, null);
        super.onActivityCreated(savedInstanceState);
        // Pull-to-refresh is turned off; new results come only from doNewSearch or the retry
        // button.
        getViewModel().setRefreshEnabled(false);
        FeedListViewModel viewModel2 = getViewModel();
        viewModel2.setDynamicParameter(this.dynamicParameter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The superclass view is not returned; the data-binding root below becomes this fragment's
        // view.
        super.onCreateView(inflater, container, savedInstanceState);
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_search_product_result, container, false);
        this.binding = (SearchProductResultFragmentBinding) inflated;
        // Exposes this fragment to the layout's binding expressions, which can then read its
        // observable fields.
        this.binding.setFragment(this);
        setFeedListView(this.binding.feedList);
        FeedListView feedListView = getFeedListView();
        setupRecyclerView(feedListView);
        // Status-bar colour, light-status flag and toolbar adjustment are applied only on API 23
        // and above; older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ImmersiveStatusBar.Companion statusBar = ImmersiveStatusBar.Companion;
            FragmentActivity activity = requireActivity();
            statusBar.setStatusBarColor(activity, Color.TRANSPARENT);
            Activity activity2 = requireActivity();
            Window window = activity2.getWindow();
            statusBar.setLightStatusBar(window, false);
            Toolbar toolbar = this.binding.toolbar;
            statusBar.adjustToolbar(toolbar);
        }
        this.searchView = this.binding.searchView;
        this.searchView.setIconifiedByDefault(false);
        this.searchView.setOnQueryTextListener(new SearchQueryListener(this));
        // Posted to the main thread rather than run inline, so it executes after onCreateView has
        // returned.
        AndroidSchedulers.mainThread().scheduleDirect(new SearchTask(this));
        String[] stringArray = getResources().getStringArray(R.array.good_search_sort_values_new);
        List searchSortList = Arrays.asList(stringArray);
        // The same sort labels list is shared by the observer and the label set below.
        this.sortState.addOnPropertyChangedCallback(new SortChangeObserver(this, searchSortList));
        // Sets the starting icon; with sortState at 0 this is the neutral arrow.
        updateSortIcon();
        String[] stringArray2 = getResources().getStringArray(R.array.goods_search_spinner_values_new);
        List searchSpinnerValues = Arrays.asList(stringArray2);
        this.binding.popupList.setDataList(searchSpinnerValues);
        // The first spinner entry starts selected, matching the first sort label shown below.
        this.binding.popupList.setCheckIndex(0);
        this.binding.popupList.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));
        TextView textView = this.binding.sortRelevance;
        textView.setText((CharSequence) searchSortList.get(0));
        // The three popup listeners are told apart by index 0, 1 and 2; the filter and result
        // areas are wrapped in a throttle while the popup background is not.
        this.binding.filterLayout.setOnClickListener(new ThrottledClickListener(new SearchPopClickListener(0, this)));
        this.binding.flPop.setOnClickListener(new SearchPopClickListener(1, this));
        this.binding.resultLayout.setOnClickListener(new ThrottledClickListener(new SearchPopClickListener(2, this)));
        return this.binding.getRoot();
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = true;
        // A null event with mask 1 makes hidePopupOnTouch act as a plain dismissal: if flPop is
        // visible it is hidden and the back press is consumed; otherwise the superclass handles it
        // and false is returned.
        if (!SearchProductResultFragment.dispatchTouchOutside(this, null, 1)) {
            super.onBackPressed();
            handled = false;
        }
        return handled;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears cached views once the superclass has torn down the view hierarchy.
        clearViewCache();
    }

    @Override
    public void requestData() {
        // Only shows the status helper; actual loading is started by doNewSearch.
        getTipsHelper().show();
    }

    public final void doSearch(String queryWord) {
        LogInternal.d("SearchResultFragment", "doSearch() called with: query = [" + queryWord + "]");
        // A query that looks like a link is handed back to the caller instead of being searched.
        boolean isUrl = false;
        // A query SystemUtil.isEmpty rejects skips link detection and goes straight to a normal
        // search.
        if (!SystemUtil.isEmpty(queryWord)) {
            ParsedQuery parsedQuery;
            try {
                // A query that fails to parse is treated as plain text rather than a link.
                parsedQuery = new ParsedQuery(queryWord);
            } catch (Exception e) {
                e.printStackTrace();
                parsedQuery = null;
            }
            if (parsedQuery != null) {
                if (parsedQuery.isUrl) {
                    isUrl = true;
                } else if (!TextUtils.isEmpty(parsedQuery.value) && parsedQuery.value.contains(".")) {
                    boolean found;
                    try {
                        found = ParsedQuery.URL_PATTERN.matcher(parsedQuery.value).find();
                    } catch (Exception e) {
                        e.printStackTrace();
                        found = false;
                    }
                    if (!found) {
                        try {
                            found = ParsedQuery.ID_PATTERN.matcher(parsedQuery.value).find();
                        } catch (Exception e) {
                            e.printStackTrace();
                            found = false;
                        }
                    }
                    isUrl = found;
                }
            }
        }
        boolean handled = false;
        if (isUrl) {
            Intent intent = new Intent();
            intent.putExtra("add_goods_type", "type_url");
            intent.putExtra("search_content", queryWord);
            // The caller reads add_goods_type and search_content.
            requireActivity().setResult(Activity.RESULT_OK, intent);
            requireActivity().finish();
            handled = true;
        }
        if (handled) {
            // The tracked type is "1" when the query was returned as a link and "0" for an
            // ordinary search.
            trackSearchEvent(queryWord, "1");
            return;
        }
        trackSearchEvent(queryWord, "0");
        // Null type and order keep the current searchType and sortOrder, and the empty sortField
        // leaves out the "select" parameter.
        doNewSearch(queryWord, null, null, "");
    }

    public void doNewSearch(String queryWord, String searchType, String sortOrder, String sortField) {
        LogInternal.d("SearchResultFragment",
                "doNewSearch() called with: queryWord = [" + queryWord + "], type = [" + searchType
                        + "], order = [" + sortOrder + ']');
        // Order matters: parameters are rebuilt, handed to the view model, and old content is
        // cleared before the new load starts.
        updateSearchParams(queryWord, searchType, sortOrder, sortField);
        FeedListViewModel viewModel = getViewModel();
        viewModel.setDynamicParameter(this.dynamicParameter);
        getViewModel().clearContent();
        FeedListViewModel viewModel2 = getViewModel();
        String channelId = getChannelId();
        // The callback logs a "refresh" hit with status 1 on success and 0 otherwise, using fixed
        // data_type and refresh_type values; nothing is sent when the view model has no track
        // info.
        viewModel2.loadData(channelId, true, this.dynamicParameter, new ListCallback() {
            @Override
            public void accept(Object result) {
                BizResult bizResult = (BizResult) result;
                String channel = SearchProductResultFragment.getSearchChannel(SearchProductResultFragment.this);
                PageStatInfo pageInfo = SearchProductResultFragment.getPresenter(SearchProductResultFragment.this).getTrackInfo();
                int status = bizResult.success ? 1 : 0;
                if (pageInfo != null) {
                    UTCustomHitBuilder builder = new UTCustomHitBuilder("refresh");
                    builder.setEventPage(pageInfo.getPage());
                    builder.setProperty("data_type", String.valueOf(0));
                    builder.setProperty("refresh_type", String.valueOf(20));
                    builder.setProperty("ev_ct", pageInfo.getEv_ct());
                    builder.setProperty("status", String.valueOf(status));
                    builder.setProperty("ch_id1", channel);
                    builder.setProperties(pageInfo.getExtra());
                    UTAnalytics instance = UTAnalytics.getInstance();
                    instance.getDefaultTracker().send(builder.build());
                }
            }
        });
        // Runs right after the load is started; if the list is still empty a clickable loading
        // state is shown, which relies on the tips helper being the StatusViewHelper from
        // createTipsHelper.
        if (isDataEmpty()) {
            ((StatusViewHelper) getTipsHelper()).showLoadingClickable();
        }
    }

    public final void updateSearchParams(String queryWord, String type, String sortOrder, String sortField) {
        // Null or empty type and order keep their previous values, while queryWord is always
        // overwritten, even with null. Example: ("shoes", null, "price", "") with defaults gives
        // type goods, query shoes, order price, from 0, size 20, and no select.
        if (!(type == null || type.length() == 0)) {
            this.searchType = type;
        }
        if (!(sortOrder == null || sortOrder.length() == 0)) {
            this.sortOrder.set(sortOrder);
        }
        this.queryWord = queryWord;
        this.dynamicParameter = new ParamsBuilder();
        this.dynamicParameter.with("type", this.searchType);
        this.dynamicParameter.with("query", this.queryWord);
        this.dynamicParameter.with("order", this.sortOrder.get());
        // "from" is written straight into the keys bundle as a string; a pageOffset of 0 is sent
        // as "0".
        this.dynamicParameter.keys.putString("from", String.valueOf(this.pageOffset));
        // Page size is fixed at 20 for every request.
        this.dynamicParameter.with("size", "20");
        if (!(sortField == null || sortField.length() == 0)) {
            this.dynamicParameter.with("select", sortField);
        }
    }

    public final void setupRecyclerView(FeedListView feedListView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        feedListView.getRecyclerView().setLayoutManager(linearLayoutManager);
        // One dimension value is used for all three padding arguments of the decoration.
        int dimension = getResources().getDimensionPixelSize(R.dimen.user_list_padding_top);
        ListPaddingDecoration listPaddingDecoration = new ListPaddingDecoration(dimension, dimension, dimension);
        feedListView.getRecyclerView().addItemDecoration(listPaddingDecoration);
    }

    public final void trackSearchEvent(String queryWord, String type) {
        String spm = SpmConfig.INSTANCE.buildSpm("goods_search", "search");
        // Sent under the same page name as the page info from createPageInfo, with the query text
        // as keyword.
        UTHitBuilder uTEvent = new UTCustomHitBuilder("search").setEventPage("page_vseek_goods_search");
        uTEvent.setProperty("spm", spm);
        uTEvent.setProperty("ev_ct", "post");
        uTEvent.setProperty("keyword", queryWord);
        uTEvent.setProperty("type", type);
        UTAnalytics instance = UTAnalytics.getInstance();
        instance.getDefaultTracker().send(uTEvent.build());
    }

    public final SearchProductResultFragmentBinding getBinding() {
        return this.binding;
    }

    /**
     * Only stored; it reaches the request the next time updateSearchParams runs.
     */
    public final void setPageOffset(int pageOffset) {
        this.pageOffset = pageOffset;
    }

    public final void updateSortIcon() {
        ObservableField observableField;

        // Maps sortState 2 to the up arrow, 3 to the down arrow and everything else to the neutral
        // arrow, setting sortIcon so bound views update.
        if (this.sortState.get() == 2) {
            observableField = this.sortIcon;
            observableField.set(getResources().getDrawable(R.drawable.ic_arrow_sort_up));
        } else if (this.sortState.get() == 3) {
            observableField = this.sortIcon;
            observableField.set(getResources().getDrawable(R.drawable.ic_arrow_sort_down));
        } else {
            observableField = this.sortIcon;
            observableField.set(getResources().getDrawable(R.drawable.ic_arrow_sort));
        }
    }

    public final ObservableInt getSortState() {
        return this.sortState;
    }

    public final ObservableField<Drawable> getSortIconState() {
        return this.sortIcon;
    }

    // Bit 0 of the mask drops the event, as when called without one.
    public static boolean dispatchTouchOutside(SearchProductResultFragment fragment, MotionEvent motionEvent, int mask) {
        return fragment.hidePopupOnTouch((mask & 1) != 0 ? null : motionEvent);
    }

    /**
     * Returns true only when it actually hides flPop. A touch inside the filter area or the popup
     * list leaves the popup alone and returns false; raw screen coordinates are compared with
     * global visible rectangles. Otherwise flPop is hidden only on ACTION_UP or a null event, so
     * an ACTION_DOWN outside changes nothing.
     */
    public final boolean hidePopupOnTouch(MotionEvent motionEvent) {
        this.binding.filterLayout.getGlobalVisibleRect(this.popupRect);
        if (motionEvent != null && this.popupRect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
            return false;
        }
        this.binding.popupList.getGlobalVisibleRect(this.popupRect);
        if (motionEvent != null && this.popupRect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
            return false;
        }
        if (motionEvent == null || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            View view = this.binding.flPop;
            if (view.getVisibility() == View.VISIBLE) {
                View view2 = this.binding.flPop;
                view2.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }

    public final String getQueryWord() {
        return this.queryWord;
    }

    /**
     * Static accessors that let the anonymous listeners and helper classes reach this fragment's
     * channel id, view model and icon update.
     */
    public static final String getSearchChannel(SearchProductResultFragment param) {
        return param.getChannelId();
    }

    public static final FeedListViewModel getPresenter(SearchProductResultFragment param) {
        return param.getViewModel();
    }

    public static final void refreshSortIcon(SearchProductResultFragment param) {
        param.updateSortIcon();
    }

}
