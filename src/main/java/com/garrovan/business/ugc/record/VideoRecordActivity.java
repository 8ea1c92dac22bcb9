/*
 * Opens the video recording screen through an ARouter path and hosts a VideoRecordFragment, which
 * getIntentFragment creates and keeps. onCreate starts the permission check, and permission and
 * activity results are passed on to the checker and the fragment. Each onStart sets the analytics
 * page name and properties, with the source taken from the intent or defaulting to "11".
 */
package com.garrovan.business.ugc.record;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garbeto.media.permission.PermissionChecker;
import com.tordania.framework.activity.BaseActivity;
import com.ut.mini.UTAnalytics;

import com.platform.stat.spm.SpmConfig;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/ugc/video/record")
public final class VideoRecordActivity extends BaseActivity {

    public Fragment recordFragment;
    public PermissionChecker permissionChecker;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recorder needs the camera, the microphone and storage: missing ones are asked for as it starts.
        permissionChecker = new PermissionChecker(this);
        permissionChecker.checkPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The checker gets the result after the base class, so it sees the answer to the request
        // it made in onCreate.
        permissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every onStart, so returning to the screen sets the page name and properties
        // again.
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, "page_vseek_record");
        Map<String, String> map = new HashMap<>();
        map.put("spm-cnt", SpmConfig.PageTracker.buildSpm("record"));
        map.put("ev_ct", "post");
        Intent intent = getIntent();
        // "11" is used when there is no intent or it carries no "source" extra.
        String source = "11";
        if (intent != null) {
            String result = intent.getStringExtra("source");
            if (result != null) {
                source = result;
            }
        }

        map.put("source", source);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This depends on getIntentFragment having run first, since recordFragment is assigned
        // only there.
        Fragment fragment = this.recordFragment;
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Fragment getIntentFragment() {
        // Each call makes a new fragment and keeps it, so results are forwarded to the instance
        // most recently handed out.
        this.recordFragment = new VideoRecordFragment();
        return this.recordFragment;
    }
}
