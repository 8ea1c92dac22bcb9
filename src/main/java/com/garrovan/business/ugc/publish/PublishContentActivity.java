package com.garrovan.business.ugc.publish;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordania.framework.activity.BaseActivity;

/**
 * Hosts PublishContentFragment, which reads video_path, draft_task_id and the preset topic from
 * this activity's intent.
 */
@Route(path = "/ugc/publish/content")
public final class PublishContentActivity extends BaseActivity {

    @Override
    public Fragment getIntentFragment() {
        return new PublishContentFragment();
    }

    /** The goods search is started from here (GoodsAdapter); its result belongs to the fragment. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment_impl");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
