package com.garrovan.business.ugc.cover;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordania.framework.activity.BaseActivity;

import app.track.SpmUtil;

import h.w.a.o_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Reached through the router path; the screen itself is VideoCoverFragment.
 */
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
        // Runs on every start, including returns from the background, so the page view and spm-cnt
        // are reported each time.
        super.onStart();
        o_2 analytics = o_2.b_3;
        analytics.a().b(this, "page_vseek_video_cover");
        Map<String, String> properties = new HashMap<>();
        String spmCnt = SpmUtil.Companion.buildSpmCnt("video_cover");
        properties.put("spm-cnt", spmCnt);
        properties.put("ev_ct", "post");
        analytics = o_2.b_3;
        analytics.a().a(this, properties);
    }
}
