/*
 * Shows the current session user's own profile: a collapsing header, a drawer menu that user
 * swipes cannot open, and a pager with posts and likes tabs, all backed by a fragment-scoped
 * ProfileMeViewModel. onCreate reads the user id and subscribes to account changes. onCreateView
 * inflates mBinding and wires the menu and avatar click. onViewCreated then builds the tabs,
 * starts the profile load and ties header scrolling to the toolbar fade. Every later callback, the
 * user observer and the menu container's drawer close read mBinding, so they must not run before
 * onCreateView. Visibility changes report page tracking and may reload the profile.
 */
package com.garrovan.business.account.profile.me;

import app.account.profile.me.ProfileMeViewModel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.tordania.framework.fragment.BaseFragment;
import com.platform.stat.spm.SpmConfig;
import app.common.ui.statusbar.ImmersiveStatusBar;
import app.ui.click.ThrottledClickListener;
import app.device.ScreenMetrics;
import com.google.android.material.appbar.AppBarLayout;
import com.tordania.account.core.AccountManager;
import app.feed.tabs.FeedConfig;
import feed.card.matcher.CompositeCardMatcher;
import feed.model.PageStatInfo;
import app.user.UserSession;
import com.ut.mini.UTAnalytics;
import feed.list.ListPaddingDecoration;
import com.garrovan.business.account.profile.LikeCardMatcher;
import com.garrovan.business.account.profile.ProfileLikeFragment;
import com.garrovan.business.account.profile.PostCardMatcher;
import com.garrovan.business.account.interaction.ErrorConsumer;
import com.garrovan.business.account.profile.ProfilePagerAdapter;
import feed.config.FeedCardRegistry;
import app.databinding2.MainDrawerBinding;
import com.garrovan.id.R;
import com.garrovan.model.entity.User;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ProfileMeFragment extends BaseFragment {

    /**
     * Reflective reference to the mViewModel property; getMViewModel reads element 0, but the
     * value itself comes from the lazy delegate.
     */
    public static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProfileMeFragment.class), "mViewModel", "getMViewModel()Lapp/account/profile/me/ProfileMeViewModel;"))};
    public HashMap _$_findViewCache;
    /**
     * Elapsed-realtime millis of the last time the fragment became visible; -1 means it has not
     * been visible yet, which suppresses the first reload.
     */
    public long lastResumeTime;
    public MainDrawerBinding mBinding;
    public String mUserId;
    public final Lazy mViewModel$delegate;
    public final PageStatInfo pageInfo;

    public ProfileMeFragment() {
        FragmentProvider fragmentProvider = new FragmentProvider(this);
        // The view-model store comes from this fragment through FragmentProvider and
        // ViewModelOwnerProvider, so the view model lives as long as this fragment's store. It is
        // created on the first getValue with the default factory.
        this.mViewModel$delegate = new androidx.lifecycle.ViewModelLazy(Reflection.getOrCreateKotlinClass(ProfileMeViewModel.class), new ViewModelOwnerProvider(fragmentProvider), this::getDefaultViewModelProviderFactory);
        this.lastResumeTime = -1;
        // Page stats shared by page tracking and every profile load; each tab gets its own
        // PageStatInfo with a tab-specific spm.
        this.pageInfo = new PageStatInfo("page_vseek_userme", "user", SpmConfig.Companion.buildPageSpm("userme"), null);
    }

    /**
     * Static accessor used by anonymous listeners here and by
     * ProfileMeMenuMoreContainer.closeDrawer; it returns null until onCreateView has run.
     */
    public static final MainDrawerBinding bindingOf(ProfileMeFragment profileMeFragment) {
        return profileMeFragment.mBinding;
    }

    public final ProfileMeViewModel getMViewModel() {
        Lazy lazy = this.mViewModel$delegate;
        KProperty kProperty = delegatedProperties[0];
        return (ProfileMeViewModel) lazy.getValue();
    }

    @Override
    public void onVisible() {
        // Reports page appear, page name and page properties to the default tracker. The extra map
        // is merged last, so an extra key named spm-cnt or ev_ct overwrites the values set just
        // before it.
        PageStatInfo pageInfo = this.pageInfo;
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(getActivity(), pageInfo.getPage());
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(getActivity(), pageInfo.getPage());
        HashMap<String, String> map = new HashMap<>();
        map.put("spm-cnt", SpmConfig.Companion.buildSpmCnt(pageInfo.getSpm()));
        map.put("ev_ct", pageInfo.getEv_ct());
        Map<String, String> extra = pageInfo.getExtra();
        if (extra != null) {
            map.putAll(extra);
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), map);
    }

    public final void setupViewPager() {
        ProfileMeViewModel mViewModel = getMViewModel();
        // mUserId is set in onCreate, which runs before onViewCreated calls this method, so the
        // first load already has the id.
        mViewModel.load(this, this.mUserId, this.pageInfo);
        // Bound to the view lifecycle, so it stops at onDestroyView; each user update re-evaluates
        // which drawer menu items are shown.
        getMViewModel().getUserLiveData().observe(getViewLifecycleOwner(), new Observer<User>() {
            @Override
            public final void onChanged(User user) {
                ProfileMeFragment.bindingOf(ProfileMeFragment.this).menuContainer.updateMenuVisibility(user);
            }
        });
        // Titles and fragments are built as two lists filled in the same order, posts first and
        // then likes, so position 0 is posts in both.
        ArrayList arrayList = new ArrayList();
        arrayList.add(getString(R.string.posts));
        arrayList.add(getString(R.string.likes));
        ArrayList arrayList2 = new ArrayList();
        // Each tab gets a fresh FeedConfig from the registry factory. A tab-specific matcher is
        // added only when that config has a composite matcher.
        FeedConfig postConfig = FeedCardRegistry.FACTORY.create();
        CompositeCardMatcher compositeCardMatcher = postConfig.matcher;
        if (compositeCardMatcher != null) {
            compositeCardMatcher.addMatcher(new PostCardMatcher());
        }
        // The final argument 2 sets only bit 2 of the defaults mask, so emptyTipsFormatRes is
        // replaced by 0 and the stat info, decoration and config are passed through.
        ProfileMeListFragment profileMeListFragment = new ProfileMeListFragment(new PageStatInfo("page_vseek_userme", "user", SpmConfig.Companion.buildSpm("userme", "post"), null), 0, new ListPaddingDecoration(), postConfig, 2);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("chid", "user_post");
        bundle.putBoolean("cache", false);
        // The posts endpoint pages 10 items at a time, while the likes endpoint below pages 30.
        // mUserId is concatenated as is, so a null id would appear in the query as the text null.
        bundle.putString("api", "/v1/video/post?target_user_id=" + this.mUserId + "&size=" + 10);
        profileMeListFragment.setArguments(bundle);
        arrayList2.add(profileMeListFragment);
        FeedConfig likeConfig = FeedCardRegistry.FACTORY.create();
        CompositeCardMatcher compositeCardMatcher2 = likeConfig.matcher;
        if (compositeCardMatcher2 != null) {
            compositeCardMatcher2.addMatcher(new LikeCardMatcher());
        }
        ProfileLikeFragment profileLikeFragment = new ProfileLikeFragment(new PageStatInfo("page_vseek_userme", "user", SpmConfig.Companion.buildSpm("userme", "like"), null), 0, new ListPaddingDecoration(), likeConfig, 2);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 1);
        bundle2.putString("chid", "user_like");
        bundle2.putBoolean("cache", false);
        bundle2.putString("api", "/v1/video/likeList?target_user_id=" + this.mUserId + "&size=" + 30);
        profileLikeFragment.setArguments(bundle2);
        arrayList2.add(profileLikeFragment);
        FragmentManager fragmentManager = getChildFragmentManager();
        // The child fragment manager keeps the tab fragments nested under this fragment's
        // lifecycle.
        ProfilePagerAdapter profileMePagerAdapter = new ProfilePagerAdapter<>(fragmentManager, arrayList, arrayList2);
        ViewPager viewPager = this.mBinding.viewPager;
        viewPager.setAdapter(profileMePagerAdapter);
        MainDrawerBinding mainDrawerBinding2 = this.mBinding;
        // Tabs are linked only after the adapter is set, so they take their titles from it; the
        // pager then opens on posts without a scroll animation.
        mainDrawerBinding2.tabs.setupWithViewPager(mainDrawerBinding2.viewPager);
        this.mBinding.viewPager.setCurrentItem(0, false);
    }

    @Override
    public void clearViewCache() {
        // Called from onDestroyView; a map that was never created is skipped.
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // mBinding holds every view used later, and both the data binding and the header use the
        // view model and this fragment as lifecycle owner.
        ViewDataBinding inflate = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_profile_me, viewGroup, false);
        this.mBinding = (MainDrawerBinding) inflate;
        ImmersiveStatusBar.Companion statusBar = ImmersiveStatusBar.Companion;
        Toolbar toolbar = this.mBinding.toolbar;
        statusBar.fitStatusBar(toolbar);
        this.mBinding.setViewModel(getMViewModel());
        this.mBinding.setLifecycleOwner(this);
        // Header height keeps a 172:360 ratio to screen width; for example, a 1080 px wide screen
        // gives 1080 * 172 / 360 = 516 px.
        float headerHeight = (ScreenMetrics.getScreenWidth() * 172.0f) / 360.0f;
        ImageView imageView = this.mBinding.imgProfileBackground;
        imageView.getLayoutParams().height = (int) headerHeight;
        ProfileMeMenuMoreContainer profileMeMenuMoreContainer = this.mBinding.menuContainer;
        ImmersiveStatusBar.Companion.fitStatusBar(profileMeMenuMoreContainer);
        // Locked closed, so user swipes cannot open the end drawer; onBackPressed and the menu
        // items close it.
        this.mBinding.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        this.mBinding.menuContainer.setCallback(new ProfileMeMenuCallback(this));
        // The wrapper limits rapid repeated taps on the more button.
        this.mBinding.coverImage.setOnClickListener(new ThrottledClickListener(new AvatarClickListener(this)));
        return this.mBinding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the request code and data reach the view model; resultCode is not passed on.
        getMViewModel().onActivityResult(this, requestCode, intent);
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open end drawer and consumes the event; otherwise it defers to the
        // base class and reports the event as not consumed.
        if (this.mBinding.drawer.isDrawerOpen(Gravity.END)) {
            this.mBinding.drawer.closeDrawer(Gravity.END);
            return true;
        }
        super.onBackPressed();
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Account changes are delivered on the main thread to LifecycleConsumer, and errors go to
        // the shared ErrorConsumer. The subscription is disposed at ON_DESTROY.
        AccountManager.Companion.getInstance().accountInfoRelay.observeOn(AndroidSchedulers.mainThread()).as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new LifecycleConsumer(this), ErrorConsumer.instance);
        // Read once per fragment instance; both the profile loads and the two tab API paths use
        // this value.
        this.mUserId = UserSession.getUserId();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Order matters: the toolbar and tabs are set up, and the first load starts, before the
        // scroll listener is attached.
        this.fragmentView = view;
        initToolbar(view);
        setupViewPager();
        Context requireContext = requireContext();
        // Collapse offset in pixels at which the fade begins.
        float dimension = requireContext.getResources().getDimension(R.dimen.profile_info_avatar_position_start);
        Context requireContext2 = requireContext();
        // Length of the fade span in pixels. The fade runs from the start offset to the y offset,
        // so the y dimension must exceed the start dimension for a positive span.
        float dimension2 = requireContext2.getResources().getDimension(R.dimen.profile_info_avatar_position_y) - dimension;
        Context requireContext3 = requireContext();
        int color = requireContext3.getResources().getColor(R.color.black);
        // Starts transparent to match an expanded header, where the listener computes 0.
        this.mBinding.toolbar.setBackgroundColor(Color.TRANSPARENT);
        // Fade in the toolbar background and the small avatar and name as the header collapses
        this.mBinding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fade fraction is 0 until the collapse passes the start offset, then grows
                // linearly over the span. With start 100 px and y 300 px, an offset of -200 gives
                // (200 - 100) / 200 = 0.5, so the alpha is int(0.5 * 255) = 127.
                float abs = ((float) Math.abs(verticalOffset)) > dimension ? ((float) Math.abs(verticalOffset) - dimension) / dimension2 : 0.0f;
                // Beyond the span the fraction is clamped to 1 and the toolbar takes the full
                // colour resource; in between it gets black with alpha scaled to 0-255.
                if (abs > 1.0f) {
                    ProfileMeFragment.bindingOf(ProfileMeFragment.this).toolbar.setBackgroundColor(color);
                    abs = 1.0f;
                } else {
                    (abs <= 0.0f ? ProfileMeFragment.bindingOf(ProfileMeFragment.this).toolbar : ProfileMeFragment.bindingOf(ProfileMeFragment.this).toolbar).setBackgroundColor(abs <= 0.0f ? Color.TRANSPARENT : Color.argb((int) (abs * ((float) 255)), 0, 0, 0));
                }
                // The same fraction drives the small avatar and the name, so they appear together
                // with the toolbar background.
                ImageView imageView = ProfileMeFragment.bindingOf(ProfileMeFragment.this).fakeAvatar;
                imageView.setAlpha(abs);
                TextView textView = ProfileMeFragment.bindingOf(ProfileMeFragment.this).fakeName;
                textView.setAlpha(abs);
            }
        });
    }

    @Override
    public void onUserVisibleChangedAnimated(boolean visible, boolean animated) {
        super.onUserVisibleChangedAnimated(visible, animated);
        // Only becoming visible matters; hiding leaves lastResumeTime unchanged.
        if (visible) {
            // Reload the profile when shown again at least 5 seconds after it was last shown
            if (this.lastResumeTime != -1 && (SystemClock.elapsedRealtime() - this.lastResumeTime) / 1000 >= 5) {
                ProfileMeViewModel mViewModel = getMViewModel();
                mViewModel.load(this, this.mUserId, this.pageInfo);
            }
            // Updated on every visible event, including the first and ones that skip the reload.
            // Because of integer division, 4999 ms since the last showing counts as 4 s and does
            // not reload.
            this.lastResumeTime = SystemClock.elapsedRealtime();
        }
    }
}
