/*
 * Hosts the settings screen: on each start it reports the page to the UT analytics tracker under
 * its page name, with an spm value built for "setting" and a user event category, then records an
 * exposure, and it supplies a new SettingFragment as its content.
 */
package com.garrovan.business.setting;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordania.framework.activity.BaseActivity;

import com.platform.stat.spm.SpmConfig;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

@Route(path = "/setting/home")
public final class SettingActivity extends BaseActivity {
    @Override
    public void onStart() {
        super.onStart();
        UTAnalytics tTracker = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(tTracker, "UTAnalytics.getInstance()");
        tTracker.getDefaultTracker().pageAppear(this, "page_vseek_setting");
        // These properties are sent after pageAppear, so they go to the page the tracker has just
        // been told about.
        Map<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", SpmConfig.instance.buildSpm("setting"));
        properties.put("ev_ct", "user");
        UTAnalytics tTracker2 = UTAnalytics.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(tTracker2, "UTAnalytics.getInstance()");
        tTracker2.getDefaultTracker().updatePageProperties(this, properties);
        UTPageHitHelper.getInstance().trackExposure(this);
    }

    // 构建界面
    @Override
    public Fragment getIntentFragment() {
        return new SettingFragment();
    }
}
