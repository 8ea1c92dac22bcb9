package com.garrovan.business.account.profile.me;

import com.tordania.account.core.data.source.local.AccountInfo;

import io.reactivex.functions.Consumer;

/**
 * Follows the logged-in account on the "me" page: a login or a saved profile makes it the page's
 * user and, once the page has its view, reloads the profile.
 */
public final class LifecycleConsumer implements Consumer<AccountInfo> {
    public final ProfileMeFragment fragment;

    public LifecycleConsumer(ProfileMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(AccountInfo info) {
        if (!info.isLogin()) {
            return;
        }
        fragment.mUserId = info.userId;
        if (fragment.getView() != null) {
            fragment.getMViewModel().load(fragment, fragment.mUserId, fragment.pageInfo);
        }
    }
}
