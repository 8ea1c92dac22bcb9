package com.garrovan.business.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordania.feed.common.CommonListFragment;
import com.garrovan.id.R;

import app.biz.base.HostConfig;
import com.platform.stat.spm.SpmConfig;
import feed.list.ListPaddingDecoration;
import feed.model.PageStatInfo;

/**
 * 我的话题页: the topics the signed-in user follows, as topic cards (the default feed config's
 * type-4 transformer and topic card, whose tap opens the topic page).
 */
@Route(path = "/profile/mytopics")
public final class MyTopicListFragment extends CommonListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return MyCouponListFragment.pageView(this, inflater, container, R.string.menu_topics);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate runs, so they are in place during the base setup; the
        // empty tips keys are read by CommonListFragment.createTipsHelper.
        Bundle arguments = MyCouponListFragment.listArguments("mytopics", HostConfig.resolve(HostConfig.BASE_URL) + "/v1/video/favTopicList",
                new PageStatInfo("page_vseek_topicfav", "user", SpmConfig.pageTracker.createSpm("topicfav", "list"), null));
        arguments.putInt("empty_tips_string", R.string.topic_empty_default);
        arguments.putInt("empty_tips_drawable", R.drawable.ic_topic_default);
        setArguments(arguments);

        super.onCreate(savedInstanceState);
        setItemDecoration(new ListPaddingDecoration(getResources().getDimensionPixelSize(R.dimen.user_list_padding_top), 0, 0));
    }
}
