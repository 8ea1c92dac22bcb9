package com.garrovan.business.account.profile.me;

import android.view.Gravity;
import android.view.View;

/** The "more" button of the "me" page (binding field coverImage): opens the end-side menu drawer. */
public final class AvatarClickListener implements View.OnClickListener {
    public final ProfileMeFragment fragment;

    public AvatarClickListener(ProfileMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ProfileMeFragment.bindingOf(fragment).drawer.openDrawer(Gravity.END);
    }
}
