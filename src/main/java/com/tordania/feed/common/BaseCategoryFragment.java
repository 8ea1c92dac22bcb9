/*
 * Hosts a tab strip over a pager of category pages. Subclasses supply the presenter and the tab
 * builder. The view fields are not created here: setRootView, setContainer, setTab,
 * setSubViewPager and setTabContainer must all run before onCreateView. onCreateView wraps the
 * container in a status view, binds a fresh adapter to the pager and tab strip, and starts
 * loadTabs. loadTabs reads categories from cache and network on an io thread, then on the main
 * thread drops incomplete categories and turns the rest into tabs for the adapter, falling back to
 * an error view or a toast on failure.
 */
package com.tordania.feed.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordania.feed.widget.HomeTabLayout;
import com.tordania.feed.widget.TouchInterceptViewPager;
import com.tordania.framework.fragment.BaseFragment;
import com.uc.sdk.ulog.LogInternal;

import app.biz.base.HostConfig;
import app.util.ToastHelper;
import app.feed.net.api.FeedService;
import feed.model.Category;
import feed.status.view.StatusViewHelper;
import app.biz.feed.tabs.CacheCategoriesMapper;
import app.biz.feed.tabs.CacheCategoriesOnSubscribe;
import app.biz.feed.tabs.CategoryCacheWriter;
import app.biz.feed.tabs.CategoryPresenter;
import app.biz.feed.tabs.CategoryResponseMapper;
import app.biz.feed.tabs.NetworkCategoriesMapper;
import app.biz.feed.tabs.ShowLoadingTask;
import app.feed.tabs.TabPagerAdapter;
import app.biz.feed.tabs.TabsRetryListener;
import app.base.network.ApiClientFactory;
import app.util2.AppUtils;

import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;


import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public abstract class BaseCategoryFragment extends BaseFragment {
    /**
     * Simple name of the runtime subclass, used as the log tag for tab updates and errors.
     */
    public final String tag = getClass().getSimpleName();
    public CategoryPresenter presenter;
    public View rootView;
    public ViewGroup container;
    public TabPagerAdapter adapter;
    public TouchInterceptViewPager subViewPager;
    public HomeTabLayout tab;
    public View tabContainer;
    public StatusViewHelper stateLayout;
    /**
     * Last list returned by buildTabs; it is replaced on every emission, even when the new list is
     * null or empty.
     */
    public List<TabPagerAdapter.TabInfo> tabs;
    public HashMap viewCache2;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created here so it exists before onCreateView calls loadTabs, which reads it.
        presenter = createPresenter();
    }

    public abstract CategoryPresenter createPresenter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void setupAdapter() {
        // Each call replaces the adapter, so tabs loaded into a previous one are dropped; tab and
        // subViewPager must already be set.
        adapter = new TabPagerAdapter(getChildFragmentManager());
        subViewPager.setAdapter(adapter);
        tab.setupWithViewPager(subViewPager);
    }

    public abstract List<TabPagerAdapter.TabInfo> buildTabs(List<Category> list);

    /**
     * With forceRefresh only the network is read; otherwise the cache read and network read are
     * combined. The chain is bound to this fragment's ON_DESTROY event.
     */
    @SuppressLint("CheckResult")
    public final void loadTabs(boolean forceRefresh) {
        CategoryPresenter categoryPresenter = this.presenter;
        Observable observable;
        if (categoryPresenter != null) {
            Observable readFromCache = Observable.create(new CacheCategoriesOnSubscribe(categoryPresenter)).map(CacheCategoriesMapper.INSTANCE).subscribeOn(Schedulers.io());
            // Fetches categories for presenter.api, maps the response, writes it to the cache
            // through the presenter, then maps it into the list the subscriber reads.
            Observable readFromNetwork = ApiClientFactory.forBaseUrl(HostConfig.resolve(HostConfig.BASE_URL)).create(FeedService.class).getCategories(categoryPresenter.api)
                    .map(CategoryResponseMapper.INSTANCE).doOnNext(new CategoryCacheWriter(categoryPresenter))
                    .map(NetworkCategoriesMapper.INSTANCE).subscribeOn(Schedulers.io());
            observable = readFromNetwork;
            // Without a forced refresh the cached tabs are emitted before the network ones
            if (!forceRefresh) {
                observable = Observable.concat(readFromCache, readFromNetwork);
            }
        } else {
            observable = null;
        }
        ((ObservableSubscribeProxy) observable.doOnSubscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object obj) {
                // ShowLoadingTask is scheduled directly on the main thread when the chain is
                // subscribed; results and errors are also delivered on the main thread, so both
                // callbacks may touch views.
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new ShowLoadingTask(BaseCategoryFragment.this));
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, androidx.lifecycle.Lifecycle.Event.ON_DESTROY)))).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object obj) {
                // This may run more than once, for example once for cached and once for network
                // categories, and each run rebuilds the tabs from scratch.
                List categories = (List) obj;
                StatusViewHelper stateLayout = BaseCategoryFragment.this.stateLayout;
                if (stateLayout != null) {
                    stateLayout.show();
                }
                ArrayList arrayList = new ArrayList();
                Iterator it = categories.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    Category category = (Category) next;
                    // Only categories with a non-empty title and a non-empty id are kept; titles
                    // "News" and "" with ids "1" and "2" leave only the "News" category.
                    boolean hasTitle = false;
                    if (category.getTitle().length() > 0) {
                        hasTitle = true;
                    }
                    if (hasTitle && category.getId().length() > 0) {
                        arrayList.add(next);
                    }
                }
                BaseCategoryFragment fragment = BaseCategoryFragment.this;
                LogInternal.d(fragment.tag, "updateTabs:" + arrayList);
                fragment.tabs = fragment.buildTabs(arrayList);
                List<TabPagerAdapter.TabInfo> tabInfos = fragment.tabs;
                // A null or empty result leaves the adapter and tab strip showing whatever tabs
                // they had before.
                if (tabInfos == null || tabInfos.isEmpty()) {
                    return;
                }
                fragment.adapter.setTabs(fragment.tabs);
                fragment.tab.setupWithViewPager(fragment.subViewPager);
                int size = fragment.tabs.size();
                // The tab strip is only shown when there is more than one tab
                fragment.tabContainer.setVisibility(size <= 1 ? View.GONE : View.VISIBLE);
            }
        }, new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object obj) {
                // Errors are logged and shown as a full error view only when the adapter holds no
                // tabs yet; if earlier tabs, such as cached ones, are already showing, they stay
                // and a toast appears instead.
                Throwable th = (Throwable) obj;
                AppUtils.logException(BaseCategoryFragment.this.tag, th.getMessage(), th);
                StatusViewHelper stateLayout = BaseCategoryFragment.this.stateLayout;
                if (stateLayout != null) {
                    stateLayout.show();
                }
                if (BaseCategoryFragment.isAdapterEmpty(BaseCategoryFragment.this)) {
                    if (stateLayout != null) {
                        stateLayout.showError("-1", th.getMessage());
                    }
                    return;
                }
                ToastHelper.show(-1, th.getMessage());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // The status view wraps the container set earlier, and its retry listener gets this
        // fragment; it is created before loadTabs so the callbacks can find it.
        this.stateLayout = new StatusViewHelper(this.container);
        this.stateLayout.listener = new TabsRetryListener(this);
        // The adapter must exist before loadTabs, because the success callback writes tabs into it
        // and the error callback checks it.
        setupAdapter();
        loadTabs(false);
        // The view from super.onCreateView is ignored; the root set through setRootView is
        // returned instead.
        return getRootView();
    }

    public final View getRootView() {
        return this.rootView;
    }

    public final TouchInterceptViewPager getSubViewPager() {
        return this.subViewPager;
    }

    /**
     * True when the adapter's tabs collection is null or empty; the adapter must exist, which
     * setupAdapter ensures once onCreateView has run.
     */
    public static final boolean isAdapterEmpty(BaseCategoryFragment fragment) {
        Collection collection = fragment.adapter.tabs;
        return collection == null || collection.isEmpty();
    }

    public static final void reloadTabs(BaseCategoryFragment fragment, boolean forceRefresh) {
        fragment.loadTabs(forceRefresh);
    }

    @Override
    public void clearViewCache() {
        // Runs from onDestroyView after the base class has torn down its view.
        HashMap hashMap = this.viewCache2;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public final void setRootView(View view) {
        this.rootView = view;
    }

    public final void setContainer(ViewGroup viewGroup) {
        this.container = viewGroup;
    }

    public final void setTab(HomeTabLayout homeTabLayout) {
        this.tab = homeTabLayout;
    }

    public final void setSubViewPager(TouchInterceptViewPager touchInterceptViewPager) {
        this.subViewPager = touchInterceptViewPager;
    }

    public final void setTabContainer(View view) {
        this.tabContainer = view;
    }
}
