package com.garrovan.business.home;

import io.reactivex.functions.Consumer;

/** Once the user is signed in, the record item goes on to ask for the camera permissions. */
public final class RecordLoginConsumer implements Consumer<Boolean> {
    public final HomeActivity activity;

    public RecordLoginConsumer(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean loggedIn) {
        if (loggedIn != null && loggedIn) {
            HomeActivity.accessRequestRecordPermissions(activity);
        }
    }
}
