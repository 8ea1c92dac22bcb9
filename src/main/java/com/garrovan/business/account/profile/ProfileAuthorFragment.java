/*
 * Shows another user's profile: a collapsing header bound to a StoreViewModel above a two-tab
 * pager of feed lists, posts first and likes second. onCreate restores the user id from saved
 * state or arguments. onCreateView inflates the binding and attaches the view model. onViewCreated
 * then calls loadUser, which asks the view model for the user's info and either builds both list
 * fragments and the pager or reuses them, pointing each list at the user's endpoints. An app bar
 * listener fades in a compact toolbar as the header collapses. onVisible reports the page and its
 * properties to UTAnalytics.
 */
package com.garrovan.business.account.profile;

import android.content.Context;
import app.store.StoreViewModel;
import feed.list.ListPaddingDecoration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tordania.feed.common.CommonListFragment;
import com.tordania.framework.fragment.BaseFragment;
import com.google.android.material.appbar.AppBarLayout;

import app.core.params.ParamsBuilder;
import com.platform.stat.spm.SpmConfig;
import app.common.ui.statusbar.ImmersiveStatusBar;
import app.databinding2.StoreBindingBase;
import app.feed.tabs.FeedConfig;
import feed.card.matcher.CompositeCardMatcher;
import feed.config.FeedCardRegistry;
import feed.model.PageStatInfo;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;


public final class ProfileAuthorFragment extends BaseFragment {
    /**
     * Holds one property reference, for mViewModel; loadUser and onCreateView read index 0, but
     * only the lazy itself supplies the view model.
     */
    public static final KProperty[] delegatedProperties;
    /**
     * Assigned in onCreateView; loadUser, expandHeader and the app bar listener dereference it, so
     * they must run only after the view exists.
     */
    public StoreBindingBase mBinding;
    /**
     * Comes from saved state or arguments in onCreate, is replaced by each non-null loadUser call,
     * is saved in onSaveInstanceState and is reported as people_id in onVisible.
     */
    public String mUserId;
    /**
     * Created on the first loadUser call and kept across later calls and view recreations;
     * loadUser takes the reuse path only when both list fields are set.
     */
    public CommonListFragment mPostFragment;
    public CommonListFragment mLikeFragment;
    /**
     * Emptied by clearViewCache when the view is destroyed; a null map is skipped.
     */
    public HashMap mViewCache;
    /**
     * Creates the StoreViewModel on its first getValue call, from this fragment's own
     * ViewModelStore and its default factory.
     */
    public final Lazy mViewModel;
    public final PageStatInfo mPageStatInfo;

    // Property metadata for the lazily created mViewModel.
    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl propertyReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProfileAuthorFragment.class), "mViewModel",
                "getMViewModel()Lapp/store/StoreViewModel;");
        Reflection.property1(propertyReference);
        properties[0] = propertyReference;
        delegatedProperties = properties;
    }

    /**
     * FragmentProvider yields this fragment and ViewModelStoreProvider turns it into its store, so
     * the view model is scoped to this fragment rather than its activity.
     */
    public ProfileAuthorFragment() {
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        this.mViewModel = new androidx.lifecycle.ViewModelLazy(Reflection.getOrCreateKotlinClass(StoreViewModel.class), new ViewModelStoreProvider(fragmentProvider), this::getDefaultViewModelProviderFactory);
        // Page-level stat info with no extra properties; loadUser passes it to loadUserInfo.
        this.mPageStatInfo = new PageStatInfo("page_vseek_userother", "user", SpmConfig.INSTANCE.getSpmCnt("userother"), null);
    }

    /**
     * Static accessor the anonymous app bar listener uses to reach the binding; it returns null
     * before onCreateView.
     */
    public static final StoreBindingBase bindingOf(ProfileAuthorFragment profileAuthorFragment) {
        return profileAuthorFragment.mBinding;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.mViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Opens the header fully without animation.
     */
    public final void expandHeader() {
        this.mBinding.appBarLayout.setExpanded(true, false);
    }

    /**
     * A null id is ignored: mUserId, the view model and the lists all stay as they were.
     */
    public final void loadUser(String userId) {
        if (userId != null) {
            this.mUserId = userId;
            Lazy lazy = this.mViewModel;
            KProperty kProperty = delegatedProperties[0];
            ((StoreViewModel) lazy.getValue()).loadUserInfo(this, userId, this.mPageStatInfo);
            // Both lists already exist, for example on a later call with another user id, or after
            // the view was destroyed and rebuilt while this fragment survived.
            if (this.mPostFragment != null && this.mLikeFragment != null) {
                // A rebuilt view has a new binding whose pager has no adapter, so the existing
                // fragments are attached to it again in the same order, posts then likes.
                if (this.mBinding.viewPager.getAdapter() == null) {
                    List titles = new ArrayList();
                    titles.add(getString(com.garrovan.id.R.string.posts));
                    titles.add(getString(com.garrovan.id.R.string.likes));
                    List fragments = new ArrayList();
                    fragments.add(this.mPostFragment);
                    fragments.add(this.mLikeFragment);
                    this.mBinding.viewPager.setAdapter(new ProfilePagerAdapter<>(getChildFragmentManager(), titles, fragments));
                    this.mBinding.tabLayout.setupWithViewPager(this.mBinding.viewPager);
                }
                // Each load starts on the posts tab, with no page animation.
                this.mBinding.viewPager.setCurrentItem(0, false);
                CommonListFragment commonListFragment3 = this.mPostFragment;
                if (commonListFragment3 != null) {
                    ParamsBuilder paramsBuilder = new ParamsBuilder();
                    // For user id 42 the path is "/v1/video/post?target_user_id=42&size=10"; the
                    // id is concatenated as is.
                    paramsBuilder.with("custom_path", "/v1/video/post?target_user_id=" + userId + "&size=10");
                    // The params are added before refreshList, so the refresh can use this user's
                    // path instead of the one in the fragment's arguments.
                    commonListFragment3.addRequestParam(paramsBuilder);
                    commonListFragment3.refreshList();
                }
                CommonListFragment commonListFragment4 = this.mLikeFragment;
                if (commonListFragment4 != null) {
                    ParamsBuilder paramsBuilder2 = new ParamsBuilder();
                    // The likes list asks for 30 items per request, against 10 for posts.
                    paramsBuilder2.with("custom_path", "/v1/video/likeList?target_user_id=" + userId + "&size=30");
                    commonListFragment4.addRequestParam(paramsBuilder2);
                    commonListFragment4.refreshList();
                }
            } else {
                // First load: tab titles are built in the same order as the fragments below, since
                // the adapter pairs them by index.
                List arrayList = new ArrayList();
                String string = getString(com.garrovan.id.R.string.posts);
                arrayList.add(string);
                String string2 = getString(com.garrovan.id.R.string.likes);
                arrayList.add(string2);
                List arrayList2 = new ArrayList();
                // Each list gets its own FeedConfig, so the post matcher and the like matcher go
                // into separate matcher sets.
                FeedConfig postConfig = FeedCardRegistry.FACTORY.create();
                CompositeCardMatcher compositeCardMatcher = postConfig.matcher;
                // With no matcher in the config, no post card matcher is added.
                if (compositeCardMatcher != null) {
                    compositeCardMatcher.addMatcher(new PostCardMatcher());
                }
                Map<String, String> linkedHashMap = new LinkedHashMap<>();
                // Tags this list's stats with the viewed user's id, on top of the per-list spm.
                linkedHashMap.put("people_id", userId);
                String postSpm = SpmConfig.INSTANCE.getSpm("userother", "post");
                PageStatInfo postStatInfo = new PageStatInfo("page_vseek_userother", "user", postSpm, linkedHashMap);
                // Mask 2 forces the empty-tips res to 0, whatever value is passed.
                ProfileListFragment fragment = new ProfileListFragment(postStatInfo, 0, new ListPaddingDecoration(), postConfig, 2);
                Bundle bundle = new Bundle();
                // Arguments read by CommonListFragment: type 1, a per-list channel id, no cache,
                // and the initial request path, which a reuse load later overrides through
                // custom_path.
                bundle.putInt("type", 1);
                bundle.putString("chid", "author_post");
                bundle.putBoolean("cache", false);
                bundle.putString("api", "/v1/video/post?target_user_id=" + userId + "&size=10");
                fragment.setArguments(bundle);
                this.mPostFragment = fragment;
                CommonListFragment commonListFragment = this.mPostFragment;
                if (commonListFragment == null) {
                    throw new NullPointerException();
                }
                arrayList2.add(commonListFragment);
                FeedConfig likeConfig = FeedCardRegistry.FACTORY.create();
                CompositeCardMatcher compositeCardMatcher2 = likeConfig.matcher;
                if (compositeCardMatcher2 != null) {
                    compositeCardMatcher2.addMatcher(new LikeCardMatcher());
                }
                Map<String, String> linkedHashMap2 = new LinkedHashMap<>();
                linkedHashMap2.put("people_id", userId);
                String likeSpm = SpmConfig.INSTANCE.getSpm("userother", "like");
                PageStatInfo likeStatInfo = new PageStatInfo("page_vseek_userother", "user", likeSpm, linkedHashMap2);
                // Likes use ProfileLikeFragment, which adds a reload when its tab is shown again,
                // with the same mask as the posts list.
                ProfileLikeFragment likeFragment = new ProfileLikeFragment(likeStatInfo, 0, new ListPaddingDecoration(), likeConfig, 2);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", 1);
                bundle2.putString("chid", "author_like");
                bundle2.putBoolean("cache", false);
                bundle2.putString("api", "/v1/video/likeList?target_user_id=" + userId + "&size=30");
                likeFragment.setArguments(bundle2);
                this.mLikeFragment = likeFragment;
                CommonListFragment commonListFragment2 = this.mLikeFragment;
                if (commonListFragment2 == null) {
                    throw new NullPointerException();
                }
                arrayList2.add(commonListFragment2);
                // The child fragment manager makes both lists children of this fragment, so they
                // live and die with it.
                FragmentManager childFragmentManager = getChildFragmentManager();
                ProfilePagerAdapter profilePagerAdapter = new ProfilePagerAdapter<>(childFragmentManager, arrayList, arrayList2);
                ViewPager viewPager = this.mBinding.viewPager;
                viewPager.setAdapter(profilePagerAdapter);
                StoreBindingBase storeBindingBase2 = this.mBinding;
                // Builds one tab per adapter page, titled from the list above.
                storeBindingBase2.tabLayout.setupWithViewPager(storeBindingBase2.viewPager);
                this.mBinding.viewPager.setCurrentItem(0, false);
            }
            ViewDataBinding storeBindingBase5 = this.mBinding;
            // Applies pending binding changes now instead of on the next frame.
            storeBindingBase5.executePendingBindings();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        String userId;
        super.onCreate(bundle);
        if (bundle == null) {
            Bundle arguments = getArguments();
            userId = arguments != null ? arguments.getString("user_id") : null;
        } else {
            userId = bundle.getString("user_id");
        }
        this.mUserId = userId;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout's generated binding class is cast to StoreBindingBase, which exposes the
        // views used throughout this fragment.
        ViewDataBinding binding = DataBindingUtil.inflate(layoutInflater, com.garrovan.id.R.layout.fragment_profile_author, viewGroup, false);
        this.mBinding = (StoreBindingBase) binding;
        ImmersiveStatusBar.StatusBarController statusBarController = ImmersiveStatusBar.instance;
        Toolbar toolbar = this.mBinding.toolbar;
        statusBarController.setup(toolbar);
        StoreBindingBase storeBindingBase2 = this.mBinding;
        Lazy lazy = this.mViewModel;
        KProperty kProperty = delegatedProperties[0];
        // Reading the lazy here creates the view model if needed and gives the layout its data
        // source.
        storeBindingBase2.setViewModel((StoreViewModel) lazy.getValue());
        ViewDataBinding viewBinding = this.mBinding;
        // With a lifecycle owner set, LiveData in the view model updates the layout while this
        // fragment is active.
        viewBinding.setLifecycleOwner(this);
        ViewDataBinding viewBinding2 = this.mBinding;
        return viewBinding2.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Written here and read back by onCreate after recreation.
        bundle.putString("user_id", this.mUserId);
    }

    @Override
    public void onStayDuration(long duration) {
        // Reports the page leaving to UTAnalytics each time a stay duration is delivered.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
    }

    @Override
    public void onVisible() {
        // Reports appearance first, then the page name and properties, all under the same page
        // name as mPageStatInfo.
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(getActivity(), "page_vseek_userother");
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(getActivity(), "page_vseek_userother");
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("spm-cnt", SpmConfig.INSTANCE.getSpmCnt("userother"));
        hashMap.put("ev_ct", "user");
        // A missing user id is sent as an empty string.
        hashMap.put("people_id", this.mUserId == null ? "" : this.mUserId);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), hashMap);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // The view is stored before initToolbar, and loadUser runs after the binding exists, so it
        // can reach the pager.
        this.fragmentView = view;
        initToolbar(view);
        loadUser(this.mUserId);
        Context context = requireContext();
        // Collapse offset, in pixels, at which the compact toolbar starts to fade in.
        final float dimension = context.getResources().getDimension(com.garrovan.id.R.dimen.profile_info_avatar_position_start);
        Context context1 = requireContext();
        // Length of the fade: avatar y position minus the start offset.
        final float dimension2 = context1.getResources().getDimension(com.garrovan.id.R.dimen.profile_info_avatar_position_y) - dimension;
        Context context2 = requireContext();
        final int color = context2.getResources().getColor(com.garrovan.id.R.color.black);
        // The toolbar starts transparent so the expanded header shows through.
        this.mBinding.toolbar.setBackgroundColor(Color.TRANSPARENT);
        // Fades in the toolbar background and its avatar, name and follow button as the header scrolls away.
        this.mBinding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fade progress: for a start of 100 px and a range of 200 px, an offset of -200
                // gives (200 - 100) / 200 = 0.5; any offset within the start gives 0.
                float abs = ((float) Math.abs(verticalOffset)) > dimension ? (((float) Math.abs(verticalOffset)) - dimension) / dimension2 : 0.0f;
                // Past the end of the fade the progress is clamped to 1 and the toolbar takes the
                // resource color.
                if (abs > 1.0f) {
                    bindingOf(ProfileAuthorFragment.this).toolbar.setBackgroundColor(color);
                    abs = 1.0f;
                } else {
                    if (abs <= 0.0f) {
                        bindingOf(ProfileAuthorFragment.this).toolbar.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        // Mid-fade the toolbar is black with alpha 255 times progress, so 0.5
                        // gives 127.
                        bindingOf(ProfileAuthorFragment.this).toolbar.setBackgroundColor(Color.argb((int) (255 * abs), 0, 0, 0));
                    }
                }
                // The compact avatar, name and follow button share one alpha, so they appear
                // together as the header leaves.
                ImageView imageView = bindingOf(ProfileAuthorFragment.this).fakeAvatar;
                imageView.setAlpha(abs);
                TextView textView = bindingOf(ProfileAuthorFragment.this).fakeName;
                textView.setAlpha(abs);
                FrameLayout frameLayout = bindingOf(ProfileAuthorFragment.this).fakeFollow;
                frameLayout.setAlpha(abs);
            }
        });
    }
}
