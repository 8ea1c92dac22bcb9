package com.garrovan.business.setting;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordania.framework.activity.BaseActivity;

import app.common.base.spm.SpmConfig;
import h.w.a.c0.d;
import h.w.a.o_2;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

@Route(path = "/setting/home")
public final class SettingActivity extends BaseActivity {
    /**
     * Runs on every start, so the page name and the spm-cnt and ev_ct properties are passed again
     * each time the screen comes back to the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();
        o_2 tTracker = o_2.b_3;
        Intrinsics.checkExpressionValueIsNotNull(tTracker, "UTAnalytics.getInstance()");
        tTracker.a().a(this, "page_vseek_setting");
        Map<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", SpmConfig.instance.buildSpm("setting"));
        properties.put("ev_ct", "user");
        o_2 tTracker2 = o_2.b_3;
        Intrinsics.checkExpressionValueIsNotNull(tTracker2, "UTAnalytics.getInstance()");
        tTracker2.a().a(this, properties);
        d.b().a(this);
    }

    // 构建界面
    @Override
    public Fragment getIntentFragment() {
        // Each call builds a new SettingFragment as this activity's content.
        return new SettingFragment();
    }
}
