/*
 * Tags each start of the video-cutoff page for analytics, with page name "page_vseek_cutoff" and
 * two properties, and hosts a new VideoEditFragment as its content.
 */
package com.garrovan.business.ugc.edit;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordania.framework.activity.BaseActivity;

import com.ut.mini.UTAnalytics;
import app.page.PageTracker;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/ugc/video/edit")
public final class VideoEditActivity extends BaseActivity {
    @Override
    public void onStart() {
        super.onStart();
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, "page_vseek_cutoff");
        Map<String, String> kv;
        kv = new HashMap<>();
        // The spm-cnt value is built by PageTracker from "cutoff"; the properties are pushed after
        // the page name is set.
        kv.put("spm-cnt", PageTracker.INSTANCE.buildSpm("cutoff"));
        kv.put("ev_ct", "post");
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, kv);
    }

    @Override
    public Fragment getIntentFragment() {
        return new VideoEditFragment();
    }
}
