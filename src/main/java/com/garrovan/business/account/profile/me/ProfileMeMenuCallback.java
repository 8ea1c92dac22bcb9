package com.garrovan.business.account.profile.me;

/** The drawer menu's link back to the "me" page, whose drawer it closes. */
public final class ProfileMeMenuCallback implements ProfileMeMenuMoreContainer.Callback {
    public final ProfileMeFragment fragment;

    public ProfileMeMenuCallback(ProfileMeFragment fragment) {
        this.fragment = fragment;
    }
}
