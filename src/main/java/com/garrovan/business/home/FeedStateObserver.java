package com.garrovan.business.home;

import androidx.lifecycle.Observer;

import com.garrovan.business.account.profile.ProfileAuthorFragment;

/** Loads the author of the video playing in the feed into the author page beside it. */
public final class FeedStateObserver implements Observer<String> {
    public final HomeFragment fragment;

    public FeedStateObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String userId) {
        ProfileAuthorFragment author = HomeFragment.getAuthorFragment(fragment);
        if (author != null && author.getView() != null) {
            author.loadUser(userId);
        }
    }
}
