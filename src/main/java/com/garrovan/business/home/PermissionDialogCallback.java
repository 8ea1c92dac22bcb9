package com.garrovan.business.home;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import h.a.callback.DefaultCallback;

/** The confirm button of the permission hint opens this app's system settings page. */
public final class PermissionDialogCallback extends DefaultCallback<Object> {
    public final HomeActivity activity;

    public PermissionDialogCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
