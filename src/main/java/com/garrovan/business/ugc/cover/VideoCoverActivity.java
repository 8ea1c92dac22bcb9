/*
 * Screen routed at /ugc/video/cover that hosts a VideoCoverFragment and reports its analytics page
 * name and page properties each time it starts.
 */
package com.garrovan.business.ugc.cover;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordania.framework.activity.BaseActivity;

import com.platform.stat.spm.SpmConfig;

import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

@Route(
    path = "/ugc/video/cover"
)
public final class VideoCoverActivity extends BaseActivity {
    @Override
    public Fragment getIntentFragment() {
        return new VideoCoverFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        UTAnalytics analytics = UTAnalytics.getInstance();
        analytics.getDefaultTracker().updatePageName(this, "page_vseek_video_cover");
        Map<String, String> properties = new HashMap<>();
        // spm-cnt is built from the fixed video_cover key, and ev_ct matches the value that the
        // fragment's trackEvent attaches to its clicks.
        String spmCnt = SpmConfig.Companion.buildSpmCnt("video_cover");
        properties.put("spm-cnt", spmCnt);
        properties.put("ev_ct", "post");
        analytics = UTAnalytics.getInstance();
        analytics.getDefaultTracker().updatePageProperties(this, properties);
    }
}
