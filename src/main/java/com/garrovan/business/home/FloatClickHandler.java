package com.garrovan.business.home;

import android.view.View;

import app.router.UrlRouter;

/** The search button floating over the follow feed: opens user search. */
public final class FloatClickHandler implements View.OnClickListener {
    public final FeedFollowFragment fragment;

    public FloatClickHandler(FeedFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.trackFollowSearch("search");
        UrlRouter.navigate("/search/user", view.getContext(), null);
    }
}
