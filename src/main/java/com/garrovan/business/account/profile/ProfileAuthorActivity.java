/*
 * A routed activity that hosts ProfileAuthorFragment with a transparent status bar. On API 23 and
 * above, initStatusBar sets the bar colour and passes false to setLightStatusBar. onCreate marks
 * the activity translucent before the base class runs its setup, then registers the activity with
 * ActivityTracker.
 */
package com.garrovan.business.account.profile;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordania.framework.activity.BaseActivity;

import app.common.ui.statusbar.ImmersiveStatusBar;
import app.common.ui.statusbar.ImmersiveStatusBar.StatusBarController;
import app.device2.ActivityTracker;

@Route(path = "/profile/author")
public final class ProfileAuthorActivity extends BaseActivity {

    @Override
    public void initStatusBar() {
        // Below Android M the status bar is left as the base class set it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        ImmersiveStatusBar.controller.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarController statusBarController = ImmersiveStatusBar.controller;
        Window window = this.getWindow();
        statusBarController.setLightStatusBar(window, false);
    }

    @Override
    public Fragment getIntentFragment() {
        return new ProfileAuthorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        this.setTranslucent(true);
        super.onCreate(savedInstanceState);
        // Registration happens only after the base class has finished onCreate.
        ActivityTracker.getInstance().attach(this);
    }
}
