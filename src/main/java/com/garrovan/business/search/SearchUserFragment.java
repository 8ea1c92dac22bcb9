/*
 * Shows a list of user cards that match a typed query, with a search box and a suggestion popup
 * above the list. Each query lives in a ParamsBuilder that setQuery rebuilds from scratch. Every
 * change of query must therefore be followed by handing the new builder to the view model, as
 * onCreate and doSearch do. onCreateView wires up the list, status bar, search view, query
 * listener and suggestion helper. doSearch sends an analytics event, rebuilds the parameters,
 * clears the list and starts a fresh load, while requestData only shows the tips view instead of
 * loading.
 */
package com.garrovan.business.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordania.feed.common.FeedListFragment;
import com.tordania.feed.widget.FeedListView;
import com.uc.alibuy.feedbase.model.ContentEntity;
import com.uc.sdk.ulog.LogInternal;
import com.garrovan.business.account.interaction.UserCard;
import com.garrovan.business.feed.transformer.UserListDataTransformer;
import com.garrovan.id.R;

import app.search.FeedRecommendLoader;
import app.search.SearchFocusRunnable;
import app.search.SearchFragmentCallback;
import app.search.SearchQueryListener;
import app.search.SearchResultTracker;
import app.search.SearchSuggestionHelper;
import app.databinding2.FeedSearchBinding;
import app.databinding2.SearchUserFragmentBindingImpl;
import app.feed.tabs.FeedListViewModel;
import feed.status.view.StatusViewHelper;
import feed.status.view.TipsController;
import feed.list.ListPaddingDecoration;
import feed.card.loader.FeedDataTransformer;
import feed.model.PageStatInfo;
import app.feed.net.content.ContentModelBase;
import com.platform.stat.spm.SpmConfig;
import app.reboot.RebootController;
import app.util.ToastHelper;
import app.common.ui.statusbar.ImmersiveStatusBar;
import app.core.params.ListCallback;
import app.core.params.ParamsBuilder;
import app.card.CardFactory;
import app.card.CardViewFactory;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTCustomHitBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SearchUserFragment extends FeedListFragment {
    /**
     * Last query passed to setQuery; it is null when the fragment was created without a "qword"
     * argument, and that null is then passed to the builder as is.
     */
    public String query;
    /**
     * Source value written into the parameters as a decimal string when setQuery runs; it defaults
     * to 0, giving from="0", and a later setFrom has no effect until setQuery runs again.
     */
    public int from;
    /**
     * Request parameters for the current query, replaced by a new instance on every setQuery;
     * reading it while null throws an uninitialized-property exception naming mDynamicParameter.
     */
    public ParamsBuilder dynamicParameter;
    public FeedSearchBinding binding;
    /**
     * Assigned from the binding in onCreateView; getSearchView throws if it is read before that.
     */
    public SearchView searchView;
    /**
     * Built in onCreateView around the search view and popup; onDestroy disposes its pending
     * suggestion request and drops its callback.
     */
    public SearchSuggestionHelper suggestionHelper;
    /**
     * Kept only for callers through its getter and setter; nothing in this class reads it.
     */
    public boolean shouldRefresh;
    public HashMap _$_findViewCache;

    public SearchUserFragment() {
        new Rect();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setQuery runs before super.onCreate and before the view model call below because it is
        // what creates dynamicParameter; without it the null check below would throw. Missing
        // arguments give a null query.
        Bundle arguments = getArguments();
        setQuery(arguments != null ? arguments.getString("qword") : null);
        super.onCreate(savedInstanceState);
        // Pull-to-refresh is switched off, so new results come from doSearch or from the retry
        // button in the tips view.
        getViewModel().setRefreshEnabled(false);
        FeedListViewModel viewModel = getViewModel();
        ParamsBuilder paramsBuilder = dynamicParameter;
        if (paramsBuilder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDynamicParameter");
            throw null;
        }
        // The view model keeps this builder instance, so each later setQuery has to be followed by
        // another setDynamicParameter call.
        viewModel.setDynamicParameter(paramsBuilder);
    }

    @Override
    public void requestData() {
        getTipsHelper().show();
    }

    /**
     * type is sent only in the analytics event, as a string, and never enters the request
     * parameters. The debug keyword is matched ignoring case, so "UCD:TC" also triggers it and
     * returns before any event or search.
     */
    public final void doSearch(String query, int type) {
        LogInternal.d("SearchResultFragment", "doSearch() called with: query = [" + query + "]");
        // Hidden debug keyword: flips the controller state and restarts the app after one second.
        if (StringsKt.equals("ucd:tc", query, true)) {
            if (RebootController.instance.isEnabled()) {
                RebootController.instance.disable();
            } else {
                RebootController.instance.enable();
            }
            ToastHelper.Companion toast = ToastHelper.instance;
            Context context = requireContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
            toast.showToast(context, "Ready to reboot app after 1s", 0);
            // The restart is posted on the main thread one second later, so the toast appears
            // before the app exits.
            AndroidSchedulers.mainThread().scheduleDirect(DelayedRebootTask.instance, 1L, TimeUnit.SECONDS);
            return;
        }
        // Example: query "cat" with type 1 sends keyword "cat" and type "1", with ev_ct "search"
        // and the page name taken from createPageInfo.
        String mType = String.valueOf(type);
        UTCustomHitBuilder event = new UTCustomHitBuilder("search");
        // spm joins the page's module spm with "banner"; createPageInfo builds a new PageStatInfo
        // on each call, so two are made here.
        event.setProperty("spm", SpmConfig.PageTracker.buildSpm(createPageInfo().getSpm(), "banner"));
        event.setProperty("ev_ct", "search");
        event.setProperty("_field_page", createPageInfo().getPage());
        event.setProperty("keyword", query);
        event.setProperty("type", mType);
        UTAnalytics analytics = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(analytics, "UTAnalytics.getInstance()");
        analytics.getDefaultTracker().send(event.build());
        LogInternal.d("SearchResultFragment", "doNewSearch() called with: queryWord = [" + query + "]");
        // Rebuilds the parameters with the new query and the current from value, which replaces
        // the builder the view model holds; hence the fresh setDynamicParameter call right after.
        setQuery(query);
        FeedListViewModel listViewModel = getViewModel();
        ParamsBuilder parameter = this.dynamicParameter;
        if (parameter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDynamicParameter");
            throw null;
        }
        listViewModel.setDynamicParameter(parameter);
        // Existing list content is cleared before the new load starts.
        getViewModel().clearContent();
        FeedListViewModel viewModel = getViewModel();
        String channelId = getChannelId();
        ParamsBuilder paramsBuilder = this.dynamicParameter;
        if (paramsBuilder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDynamicParameter");
            throw null;
        }
        // Loads for the current channel with the new parameters; SearchResultTracker, built around
        // this fragment, receives the load callback.
        viewModel.loadData(channelId, true, paramsBuilder, (ListCallback) new SearchResultTracker(this));
        // The clickable loading view is shown only while the list holds no data.
        if (isDataEmpty()) {
            ((StatusViewHelper) getTipsHelper()).showLoadingClickable();
        }
    }

    public final boolean isShouldRefresh() {
        return shouldRefresh;
    }

    /**
     * Only stored here; it reaches the parameters on the next setQuery, so it must be set before
     * searching.
     */
    public final void setFrom(int onShow) {
        from = onShow;
    }

    public final void setShouldRefresh(boolean z) {
        shouldRefresh = z;
    }

    /** Rebuilds the request parameters for the given query. */
    public final void setQuery(String query) {
        // Each call makes a new builder with three entries: query, from written as a string
        // directly into its keys, and size fixed at "20". Example: from 3 and query "ana" give
        // query="ana", from="3", size="20". Earlier builders are left unchanged.
        this.query = query;
        dynamicParameter = new ParamsBuilder();
        ParamsBuilder paramsBuilder = dynamicParameter;
        if (paramsBuilder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDynamicParameter");
            throw null;
        }
        paramsBuilder.with("query", this.query);
        ParamsBuilder paramsBuilder2 = dynamicParameter;
        if (paramsBuilder2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDynamicParameter");
            throw null;
        }
        paramsBuilder2.keys.putString("from", String.valueOf(from));
        ParamsBuilder paramsBuilder3 = dynamicParameter;
        if (paramsBuilder3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDynamicParameter");
            throw null;
        }
        paramsBuilder3.with("size", "20");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public TipsController createTipsHelper() {
        FeedListView feedListView = getFeedListView();
        if (feedListView != null) {
            StatusViewHelper helper = new StatusViewHelper(feedListView.getSwipeRefreshLayout());
            helper.listener = new TipsController.TipsClickListener() {
                @Override
                public void onClick(View view) {
                    // A null view throws instead of being ignored.
                    if (view == null) {
                        Intrinsics.checkNotNullParameter(null, "v");
                        throw null;
                    }
                    int id = view.getId();
                    if (id == R.id.btn_retry) {
                        SearchUserFragment.getListPresenter(SearchUserFragment.this).refresh(23);
                    }
                }
            };
            return helper;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Static bridges like this one and those below let other classes reach the fragment's view
     * model, search view and search through a fragment reference.
     */
    public static final FeedListViewModel getListPresenter(SearchUserFragment $this) {
        return $this.getViewModel();
    }

    /**
     * Throws an uninitialized-property exception if onCreateView has not yet set the search view.
     */
    public static final SearchView getSearchView(SearchUserFragment $this) {
        SearchView searchView = $this.searchView;
        if (searchView != null) {
            return searchView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mSearchView");
        throw null;
    }

    @Override
    public void onDestroy() {
        // Disposing the pending suggestion request and clearing the callback before
        // super.onDestroy keeps suggestion results from reaching the fragment after it is
        // destroyed.
        SearchSuggestionHelper searchSuggestionHelper = suggestionHelper;
        if (searchSuggestionHelper != null) {
            Disposable disposable = searchSuggestionHelper.suggestDisposable;
            if (disposable != null) {
                disposable.dispose();
            }
            searchSuggestionHelper.callback = null;
        }
        super.onDestroy();
    }

    /**
     * Static entry that runs doSearch on the given fragment.
     */
    public static final void searchWith(SearchUserFragment $this, String query, int type) {
        $this.doSearch(query, type);
    }

    public static final String getQueryWord(SearchUserFragment $this) {
        return $this.getChannelId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        ViewDataBinding inflate = DataBindingUtil.inflate(inflater, R.layout.fragment_search_user, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "DataBindingUtil.inflate(\u2026h_user, container, false)");
        binding = (FeedSearchBinding) inflate;
        SearchUserFragmentBindingImpl searchUserFragmentBindingImpl = (SearchUserFragmentBindingImpl) inflate;
        FeedSearchBinding feedSearchBinding = binding;
        if (feedSearchBinding != null) {
            // Registers the binding's list as the fragment's feed list, which createTipsHelper
            // later requires.
            setFeedListView(feedSearchBinding.feedList);
            FeedListView feedListView = getFeedListView();
            if (feedListView != null) {
                Context requireContext = getContext();
                LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext);
                feedListView.getRecyclerView().setLayoutManager(layoutManager);
                // One pixel size, from user_list_padding_top, is used for all three padding values
                // of the decoration.
                int height = getResources().getDimensionPixelSize(R.dimen.user_list_padding_top);
                ListPaddingDecoration listPaddingDecoration = new ListPaddingDecoration(height, height, height);
                feedListView.getRecyclerView().addItemDecoration(listPaddingDecoration);

                // Status bar styling runs only on API 23 and above: a transparent color, then the
                // window call with false, then the toolbar adjustment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ImmersiveStatusBar.StatusBarController statusBarController = ImmersiveStatusBar.instance;
                    FragmentActivity activity = requireActivity();
                    Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                    statusBarController.applyStatusBar(activity, Color.TRANSPARENT);
                    ImmersiveStatusBar.StatusBarController statusBarController2 = ImmersiveStatusBar.instance;
                    Activity requireActivity = requireActivity();
                    Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                    Window window = requireActivity.getWindow();
                    Intrinsics.checkExpressionValueIsNotNull(window, "requireActivity().window");
                    statusBarController2.applyWindow(window, false);
                    ImmersiveStatusBar.StatusBarController statusBarController3 = ImmersiveStatusBar.instance;
                    FeedSearchBinding feedSearchBinding2 = binding;
                    if (feedSearchBinding2 != null) {
                        Toolbar toolbar = feedSearchBinding2.toolbar;
                        Intrinsics.checkExpressionValueIsNotNull(toolbar, "mBinding.toolbar");
                        statusBarController3.applyToolbar(toolbar);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                }
                FeedSearchBinding feedSearchBinding3 = binding;
                if (feedSearchBinding3 != null) {
                    SearchView searchView2 = feedSearchBinding3.searchView;
                    Intrinsics.checkExpressionValueIsNotNull(searchView2, "mBinding.searchView");
                    this.searchView = searchView2;
                    SearchView searchView3 = this.searchView;
                    if (searchView3 != null) {
                        // false keeps the search field expanded instead of collapsed to an icon.
                        searchView3.setIconifiedByDefault(false);
                        SearchView searchView4 = this.searchView;
                        if (searchView4 != null) {
                            // Query text events go to SearchQueryListener, which holds this
                            // fragment.
                            searchView4.setOnQueryTextListener(new SearchQueryListener(this));
                            // Posting to the main thread defers the focus request until after
                            // onCreateView has returned.
                            AndroidSchedulers.mainThread().scheduleDirect(new SearchFocusRunnable(this));
                            SearchView searchView5 = this.searchView;
                            if (searchView5 != null) {
                                FeedSearchBinding feedSearchBinding4 = binding;
                                if (feedSearchBinding4 != null) {
                                    FrameLayout frameLayout = feedSearchBinding4.popupFrame;
                                    Intrinsics.checkExpressionValueIsNotNull(frameLayout, "mBinding.searchSugContainer");
                                    FeedSearchBinding feedSearchBinding5 = binding;
                                    if (feedSearchBinding5 != null) {
                                        RecyclerView recyclerView = feedSearchBinding5.popupList;
                                        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "mBinding.searchSugRv");
                                        SearchFragmentCallback searchCallback = new SearchFragmentCallback(this);
                                        // The suggestion helper owns the popup frame and its list;
                                        // its callback holds this fragment until onDestroy clears
                                        // it.
                                        suggestionHelper = new SearchSuggestionHelper(searchView5, frameLayout, recyclerView, searchCallback);
                                        ViewDataBinding feedSearchBinding6 = binding;
                                        if (feedSearchBinding6 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                            throw null;
                                        }
                                        return feedSearchBinding6.getRoot();
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("mSearchView");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchView");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mSearchView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        throw null;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = _$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public String getDefaultChannelId() {
        return "search";
    }

    @Override
    public CardFactory createCardViewFactory() {
        CardViewFactory factory = new CardViewFactory();
        factory.registerCardView("user_card", UserCard.class);
        return factory;
    }

    @Override
    public ContentModelBase<ContentEntity> createContentModel() {
        FeedDataTransformer dataTransformer = new FeedDataTransformer(createPageInfo());
        dataTransformer.registerTransformer(2, UserListDataTransformer.class);
        setContentModel(new FeedRecommendLoader(dataTransformer, createPageInfo()));
        ContentModelBase<ContentEntity> contentModel = getContentModel();
        return contentModel;
    }

    @Override
    public PageStatInfo createPageInfo() {
        return new PageStatInfo("page_vseek_search", "search", SpmConfig.PageTracker.getModuleSpm("search", "list"), null);
    }
}
