/*
 * Concrete activity that records a page exposure after creation and excludes itself from the
 * default tracker's page tracking. It also forwards its own activity results to every fragment it
 * currently holds.
 */
package com.tordania.framework.activity;

import com.ut.mini.UTPageHitHelper;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.uc.sdk.ulog.LogInternal;
import com.ut.mini.UTAnalytics;


public final class DefaultActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Runs after super.onCreate, so the base class has already styled the status bar.
        UTPageHitHelper.getInstance().trackExposure(this);

        UTAnalytics.getInstance().getDefaultTracker().skipPage(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogInternal.d("DefaultActivity", "onActivityResult");
        if (requestCode < 0x10000) { // a request of the activity itself (the result registry's codes are higher): its fragments take it
            // Each added fragment gets the same codes and data unchanged.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

}
