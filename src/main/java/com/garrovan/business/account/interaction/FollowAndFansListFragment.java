/*
 * Builds a two-tab pager of user lists for one user: a following tab and a fans tab. Each tab is a
 * UserListFragment set up through a Bundle with its own chid key, list endpoint, empty-state art
 * and page stat info. The user id and the first selected tab come from the fragment arguments. On
 * API 23 and up it also makes the status bar transparent, calls setLightStatusBar with false and
 * pads the toolbar.
 */
package com.garrovan.business.account.interaction;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordania.framework.fragment.BaseFragment;
import com.garrovan.id.R;

import app.biz.base.HostConfig;
import app.databinding2.FragmentFollowFansListBinding;
import app.feed.tabs.TabPagerAdapter;
import com.platform.stat.spm.SpmConfig;
import app.common.ui.statusbar.ImmersiveStatusBar.StatusBarController;
import feed.model.PageStatInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * 关注、粉丝列表.
 */
@Route(path = "/profile/relationship")
public final class FollowAndFansListFragment extends BaseFragment {
    /**
     * Holds the inflated layout; valid from onCreateView onward.
     */
    public FragmentFollowFansListBinding binding;

    /**
     * Target user id; never null after onCreateView, since a missing argument bundle or user_id
     * key becomes an empty string.
     */
    public String mUserId = "";

    public HashMap _$_findViewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        mUserId = args != null ? args.getString("user_id") : "";

        // getString returns null when the key is absent, so this second check is what guarantees a
        // non-null id for the URLs and chid keys below.
        if (mUserId == null) {
            mUserId = "";
        }

        binding = FragmentFollowFansListBinding.inflate(inflater, container, false);

        FragmentManager fragmentManager = getChildFragmentManager();
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(fragmentManager);

        // Both tabs use the same argument layout; only the chid prefix, empty-state string,
        // endpoint and stat names differ. The order of adding fixes the pager indices: following
        // is 0 and fans is 1.
        List<TabPagerAdapter.TabInfo> tabInfos = new ArrayList();
        Bundle followArgs = new Bundle();
        followArgs.putString("chid","follow_"+mUserId);
        followArgs.putInt("type", 1);
        followArgs.putBoolean("cache", false);
        followArgs.putInt("empty_tips_drawable", R.drawable.ic_follow_default);
        followArgs.putInt("empty_tips_string", R.string.no_follow);

        // With an empty id the query ends in target_user_id= with no value.
        followArgs.putString("api", HostConfig.resolve(HostConfig.BASE_URL) + "/v1/video/followList?target_user_id=" + mUserId);
        String follow = SpmConfig.instance.build("following");
        followArgs.putSerializable("key_page_stat_info", new PageStatInfo("page_vseek_followed", "follow", follow, null));
        Fragment followFragment = new UserListFragment();
        followFragment.setArguments(followArgs);
        TabPagerAdapter.TabInfo followTabInfo = new TabPagerAdapter.TabInfo(getString(R.string.follow), followFragment, null, null, 12);

        tabInfos.add(followTabInfo);

        Bundle fansArgs = new Bundle();
        fansArgs.putString("chid", "fans_"+mUserId);
        fansArgs.putInt("type", 1);
        fansArgs.putBoolean("cache", false);
        fansArgs.putInt("empty_tips_drawable", R.drawable.ic_follow_default);
        fansArgs.putInt("empty_tips_string", R.string.no_fans);
        fansArgs.putString("api", HostConfig.resolve(HostConfig.BASE_URL) + "/v1/video/fanList?target_user_id=" + mUserId);
        String fans = SpmConfig.instance.build("fans");
        fansArgs.putSerializable("key_page_stat_info", new PageStatInfo("page_vseek_fans", "fans", fans, null));
        Fragment fansFragment = new UserListFragment();
        fansFragment.setArguments(fansArgs);
        TabPagerAdapter.TabInfo fansTabInfo = new TabPagerAdapter.TabInfo(getString(R.string.fans), fansFragment, null, null, 12);

        tabInfos.add(fansTabInfo);
        // setTabs gets the finished list, so both fragments are fully configured before the pager
        // sees the adapter.
        pagerAdapter.setTabs(tabInfos);

        ViewPager viewPager = binding.viewPager;
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "binding.viewPager");
        viewPager.setAdapter(pagerAdapter);

        FragmentFollowFansListBinding binding1 = binding;
        
        // Runs after setAdapter, so the tab strip is tied to a pager that already has both pages.
        binding1.tabs.setupWithViewPager(binding1.viewPager);

        Bundle args1 = getArguments();
        int currentItem = 0;
        // The page argument holds a string resource id, not an index. Only R.string.fans selects
        // index 1; a missing key defaults to R.string.follow and a missing bundle to 0, both
        // giving index 0.
        int page = args1 != null ? args1.getInt("page", R.string.follow) : 0;
        if (page == R.string.fans) {
            currentItem = 1;
        }

        ViewPager viewPager1 = binding.viewPager;
        Intrinsics.checkExpressionValueIsNotNull(viewPager1, "binding.viewPager");
        viewPager1.setCurrentItem(currentItem);
        // The status-bar styling runs only on API 23 and later; older devices keep their existing
        // status bar and an unpadded toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarController.Companion statusBarController = StatusBarController.Companion;
            FragmentActivity mFragmentActivity1 = requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(mFragmentActivity1, "requireActivity()");
            statusBarController.setStatusBarColor(mFragmentActivity1, Color.TRANSPARENT);
            FragmentActivity requireActivity = requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
            Window window = requireActivity.getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "requireActivity().window");
            statusBarController.setLightStatusBar(window, false);
            Toolbar toolbar = binding.toolbar;
            Intrinsics.checkExpressionValueIsNotNull(toolbar, "binding.toolbar");
            // Padding stops the toolbar from sitting under the status bar, which was just given
            // a transparent color.
            statusBarController.addStatusBarPadding(toolbar);

        }
        return binding.getRoot();
    }

    @Override // com.tordania.framework.fragment.BaseFragment
    public void clearViewCache() {
        // The map is only cleared, never set to null, and a null map is left alone.
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the cache after the base class has torn the view down, so a later onCreateView
        // starts with an empty map.
        super.onDestroyView();
        clearViewCache();
    }
}
