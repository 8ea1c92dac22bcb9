package com.garrovan.business.account.profile.me;

import com.garrovan.business.home.HomeActivity;
import com.tordania.account.core.data.source.local.AccountInfo;

import io.reactivex.functions.Consumer;

/**
 * Follows the logged-in account on the "me" page: a login or a saved profile makes it the page's
 * user and, once the page has its view, reloads the profile, and for another user its posts and
 * likes too. A logout while the page shows takes home back to the feed, whose "me" item asks for
 * a login again.
 */
public final class LifecycleConsumer implements Consumer<AccountInfo> {
    public final ProfileMeFragment fragment;

    public LifecycleConsumer(ProfileMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(AccountInfo info) {
        if (!info.isLogin()) {
            HomeActivity home = (HomeActivity) fragment.requireActivity();
            if ("userme".equals(home.getCurrentTab())) {
                home.selectTab("feed", null);
            }
            return;
        }
        boolean newUser = !info.userId.equals(fragment.mUserId);
        fragment.mUserId = info.userId;
        if (fragment.getView() != null && newUser) {
            fragment.setupViewPager();
        } else if (fragment.getView() != null) {
            fragment.getMViewModel().load(fragment, fragment.mUserId, fragment.pageInfo);
        }
    }
}
