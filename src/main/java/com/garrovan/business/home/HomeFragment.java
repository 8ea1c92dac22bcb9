/*
 * Builds the home screen: a two-page ViewPager holding a recommended feed list and an author
 * profile page, plus a debug button whose setup depends on DebugConfig. onCreate recovers both
 * child pages from the child fragment manager after a restore and records the host when it is a
 * HomeActivity. onCreateView then inflates the binding and creates the activity-scoped view
 * models, and onViewCreated fills the pager and wires observers of the home view model. The
 * binding field must be set by onCreateView before any method that reads it, since each such read
 * throws while it is null. Feed scroll positions and the back key are routed according to the
 * pager's current page.
 */
package com.garrovan.business.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.tordania.feed.common.AbsFeedListFragment;
import com.tordania.framework.fragment.BaseFragment;
import com.garrovan.business.account.profile.ProfileAuthorFragment;
import com.garrovan.business.feed.card.video.VideoBizViewModel;
import com.garrovan.id.R;

import app.debug.DebugConfig;
import app.feed.tabs.TabPagerAdapter;
import feed.model.PageStatInfo;
import app.card.PositionListener;
import com.platform.stat.spm.SpmConfig;
import app.ui.click.ThrottledClickListener;
import app.guide.HomeViewModel;
import app.databinding2.FragmentHomeBinding;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelLazy;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.HashMap;

public final class HomeFragment extends BaseFragment implements PositionListener {
    /**
     * Holds the two KProperty references built in the static block: index 0 for the home view
     * model and index 1 for the video view model, matching the slots the two getters read.
     */
    public static final KProperty[] propertyDelegates;
    /**
     * Set in onCreateView; every later read checks it and throws an uninitialized-property error
     * while it is still null.
     */
    public FragmentHomeBinding binding;
    /**
     * Kept across view recreation so a rebuilt pager reuses the same page; filled from the child
     * fragment manager in onCreate after a restore, created in onViewCreated if still null, and
     * cleared in onDestroy.
     */
    public ProfileAuthorFragment authorFragment;
    /**
     * Same lifecycle as authorFragment: restored in onCreate, created on demand in onViewCreated,
     * cleared in onDestroy.
     */
    public RecommendFragment recommendFragment;
    public long lastSwitchTime;
    public int pendingPosition;
    /**
     * Null when the hosting activity is not a HomeActivity, which turns off the tab tracking in
     * onUserVisibleChangedAnimated.
     */
    public HomeActivity homeActivity;
    public HashMap viewCache;
    public int visibilityCount;

    public boolean tabChanged;
    /**
     * The store and factory lambdas call requireActivity() on this fragment. The values must therefore only be
     * read while that call can return the fragment's ComponentActivity.
     */
    public final Lazy homeViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(HomeViewModel.class), new HomeViewModelStore(this), new HomeViewModelFactory(this));
    /**
     * Uses the same activity-scoped store and factory pattern as homeViewModel, so any other user
     * of that activity's store asking for VideoBizViewModel gets the same instance.
     */
    public final Lazy videoViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(VideoBizViewModel.class), new VideoViewModelStore(this), new VideoViewModelFactory(this));
    /**
     * Starts as "feed", so the first qualifying visibility change compares the activity's tab
     * against that value.
     */
    public String currentTab = "feed";

    static {
        // Builds the KProperty metadata for the two lazy view model delegates in the order that
        // getHomeViewModel and getVideoViewModel index them.
        KProperty[] kPropertyArr = new KProperty[2];
        PropertyReference1Impl homeProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HomeFragment.class), "mHomeViewModel",
                "getMHomeViewModel()Lapp/guide/HomeViewModel;");
        Reflection.property1(homeProperty);
        kPropertyArr[0] = homeProperty;
        PropertyReference1Impl videoProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HomeFragment.class), "mVideoViewModel",
                "getMVideoViewModel()Lcom/garrovan/business/feed/card/video/VideoBizViewModel;");
        Reflection.property1(videoProperty);
        kPropertyArr[1] = videoProperty;
        propertyDelegates = kPropertyArr;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A null inflater fails through the Kotlin parameter check, which throws before the
        // following throw is reached.
        if (layoutInflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        }
        // Inflates with the fragment's own getLayoutInflater(); the container is passed only for
        // layout parameters and the view is not attached to it.
        FragmentHomeBinding inflated = FragmentHomeBinding.inflate(getLayoutInflater(), viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflated, "FragmentHomeBinding.infl\u2026flater, container, false)");
        this.binding = inflated;
        FragmentHomeBinding fragmentHomeBinding = this.binding;
        if (fragmentHomeBinding != null) {
            // Creates the shared home view model before the view is used.
            getHomeViewModel();
            ViewDataBinding viewDataBinding2 = this.binding;
            if (viewDataBinding2 != null) {
                // Lets LiveData expressions in the layout follow this fragment's lifecycle.
                viewDataBinding2.setLifecycleOwner(this);
                // The video view model observes the fragment's lifecycle, not the view's, so it
                // keeps getting events across view recreation until the fragment is destroyed.
                getLifecycle().addObserver(getVideoViewModel());
                // With debug off, the button stays clickable but has no image and only a touch
                // listener; with debug on, it is made visible and its clicks go through a
                // throttled wrapper.
                if (!DebugConfig.INSTANCE.isDebugEnabled()) {
                    FragmentHomeBinding fragmentHomeBinding2 = this.binding;
                    if (fragmentHomeBinding2 != null) {
                        ImageView imageView = fragmentHomeBinding2.debugButton;
                        Intrinsics.checkExpressionValueIsNotNull(imageView, "binding.btnDebug");
                        imageView.setClickable(true);
                        FragmentHomeBinding fragmentHomeBinding3 = this.binding;
                        if (fragmentHomeBinding3 != null) {
                            fragmentHomeBinding3.debugButton.setImageDrawable(null);
                            FragmentHomeBinding fragmentHomeBinding4 = this.binding;
                            if (fragmentHomeBinding4 != null) {
                                fragmentHomeBinding4.debugButton.setOnTouchListener(new DebugTouchListener(this));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    FragmentHomeBinding fragmentHomeBinding5 = this.binding;
                    if (fragmentHomeBinding5 != null) {
                        ImageView imageView2 = fragmentHomeBinding5.debugButton;
                        Intrinsics.checkExpressionValueIsNotNull(imageView2, "binding.btnDebug");
                        imageView2.setVisibility(View.VISIBLE);
                        FragmentHomeBinding fragmentHomeBinding6 = this.binding;
                        if (fragmentHomeBinding6 != null) {
                            fragmentHomeBinding6.debugButton.setOnClickListener(new ThrottledClickListener(DebugGuide.clickListener));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                ViewDataBinding viewDataBinding3 = this.binding;
                if (viewDataBinding3 != null) {
                    return viewDataBinding3.getRoot();
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        this.fragmentView = view;
        initToolbar(view);
        FragmentManager fragmentManager = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "childFragmentManager");
        // The adapter uses the child fragment manager, so both pages become children of this
        // fragment; that is what lets onCreate find them again after a restore.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(fragmentManager);
        FragmentHomeBinding fragmentHomeBinding = this.binding;
        if (fragmentHomeBinding != null) {
            ViewPager viewPager = fragmentHomeBinding.viewPager;
            Intrinsics.checkExpressionValueIsNotNull(viewPager, "binding.viewPager");
            viewPager.setAdapter(tabPagerAdapter);
            ArrayList arrayList = new ArrayList();
            RecommendFragment recommendFragment2 = this.recommendFragment;
            // Created only when no instance survived; a restored or earlier instance is reused so
            // its state is kept.
            if (recommendFragment2 == null) {
                recommendFragment2 = RecommendFragment.Companion.newInstance("v1/video/feed", "102111901", new PageStatInfo("page_vseek_feed", "home", SpmConfig.INSTANCE.buildSpm("feed", "list"), null));
            }
            this.recommendFragment = recommendFragment2;
            String string2 = getString(R.string.popular);
            Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.popular)");
            // Page 0 is the recommended feed; onPositionChanged relies on this index.
            arrayList.add(new TabPagerAdapter.TabInfo(string2, recommendFragment2, null, null, 12));
            ProfileAuthorFragment profileAuthorFragment = this.authorFragment;
            if (profileAuthorFragment == null) {
                profileAuthorFragment = new ProfileAuthorFragment();
            }
            this.authorFragment = profileAuthorFragment;
            String string3 = getString(R.string.popular);
            Intrinsics.checkExpressionValueIsNotNull(string3, "getString(R.string.popular)");
            // Page 1 is the author profile; onBackPressed treats index 1 as this page.
            arrayList.add(new TabPagerAdapter.TabInfo(string3, profileAuthorFragment, null, null, 12));
            tabPagerAdapter.setTabs(arrayList);
            FragmentHomeBinding fragmentHomeBinding2 = this.binding;
            if (fragmentHomeBinding2 != null) {
                ViewPager viewPager2 = fragmentHomeBinding2.viewPager;
                Intrinsics.checkExpressionValueIsNotNull(viewPager2, "binding.viewPager");
                // Each time the view is built the pager opens on the feed page.
                viewPager2.setCurrentItem(0);
                FragmentHomeBinding fragmentHomeBinding3 = this.binding;
                if (fragmentHomeBinding3 != null) {
                    // The observers below are bound to the view lifecycle owner, so they are
                    // removed when the view is destroyed and added afresh on the next
                    // onViewCreated.
                    fragmentHomeBinding3.viewPager.addOnPageChangeListener(new PageChangeListener(this));
                    getHomeViewModel().getCurrentUserId().observe(getViewLifecycleOwner(), new FeedStateObserver(this));
                    // TabListObserver gets the same list handed to the adapter, so it sees the
                    // pages in the order feed, then author.
                    getHomeViewModel().getCurrentPage().observe(getViewLifecycleOwner(), new TabListObserver(this, arrayList));
                    getHomeViewModel().attach(this);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Returns the author page as stored, which is null until onCreate or onViewCreated sets it and
     * again after onDestroy.
     */
    public static final ProfileAuthorFragment getAuthorFragment(HomeFragment fragment) {
        return fragment.authorFragment;
    }

    @Override
    public void clearViewCache() {
        // Tolerates a null map; entries are removed but the map itself is kept.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * ViewModelLazy caches the instance after the first read, so later calls return the same
     * object without asking the store again.
     */
    public final HomeViewModel getHomeViewModel() {
        Lazy lazy = this.homeViewModel;
        KProperty property = propertyDelegates[0];
        return (HomeViewModel) lazy.getValue();
    }

    /**
     * Same caching as getHomeViewModel; the first call happens in onCreateView when the lifecycle
     * observer is added.
     */
    public final VideoBizViewModel getVideoViewModel() {
        Lazy lazy = this.videoViewModel;
        KProperty property = propertyDelegates[1];
        return (VideoBizViewModel) lazy.getValue();
    }

    /**
     * Forwards a position only while the feed page (index 0) is current; on the author page, or
     * when recommendFragment is null, the call is dropped.
     */
    @Override
    public void onPositionChanged(int i) {
        FragmentHomeBinding fragmentHomeBinding = this.binding;
        if (fragmentHomeBinding != null) {
            ViewPager viewPager = fragmentHomeBinding.viewPager;
            Intrinsics.checkExpressionValueIsNotNull(viewPager, "binding.viewPager");
            if (viewPager.getCurrentItem() == 0) {
                AbsFeedListFragment absFeedListFragment = this.recommendFragment;
                if (absFeedListFragment != null) {
                    absFeedListFragment.onPositionChanged(i);
                    return;
                }
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public void onUserVisibleChangedAnimated(boolean visible, boolean animated) {
        super.onUserVisibleChangedAnimated(visible, animated);
        // Acts only when animated is false and the host is a HomeActivity. tabChanged is true when the
        // activity's tab differs from the one seen on the previous call. Two calls in a row with
        // the same tab therefore give false the second time.
        if (!animated && this.homeActivity != null) {
            String currentTab2 = this.homeActivity.getCurrentTab();
            this.tabChanged = !Intrinsics.areEqual(currentTab2, this.currentTab);
            this.currentTab = currentTab2;
            // Autoplay is on only while visibilityCount is 0; any other count turns it off.
            getVideoViewModel().setAutoPlay(this.visibilityCount == 0);
        }
    }

    /**
     * Runs before onCreateView; after a restore the child manager already holds the pages, so they
     * are picked up by type here and onViewCreated reuses them rather than creating new instances.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "childFragmentManager");
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof ProfileAuthorFragment) {
                    this.authorFragment = (ProfileAuthorFragment) fragment;
                } else if (fragment instanceof RecommendFragment) {
                    this.recommendFragment = (RecommendFragment) fragment;
                }
            }
        }
        // requireActivity() throws when detached; a host of any other type leaves homeActivity
        // null.
        FragmentActivity activity = requireActivity();
        if (!(activity instanceof HomeActivity)) {
            activity = null;
        }
        this.homeActivity = (HomeActivity) activity;
    }

    /**
     * On the author page (index 1) this posts page 0 to the home view model and returns true, so
     * the press is consumed; on any other page it calls the base handler and returns false.
     * postValue delivers the new page on a later main-thread pass to whoever observes currentPage.
     */
    @Override
    public boolean onBackPressed() {
        FragmentHomeBinding fragmentHomeBinding = this.binding;
        if (fragmentHomeBinding != null) {
            ViewPager viewPager = fragmentHomeBinding.viewPager;
            Intrinsics.checkExpressionValueIsNotNull(viewPager, "binding.viewPager");
            if (viewPager.getCurrentItem() != 1) {
                super.onBackPressed();
                return false;
            }
            getHomeViewModel().getCurrentPage().postValue(Integer.valueOf(0));
            return true;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Drops the page references only when the fragment itself is destroyed; destroying the view
     * alone keeps them for the next onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.authorFragment = null;
        this.recommendFragment = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class has torn down the view, every time the view goes away.
        clearViewCache();
    }
}
