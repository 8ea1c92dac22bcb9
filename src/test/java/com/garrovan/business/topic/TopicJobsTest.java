package com.garrovan.business.topic;

import static app.start.Screens.fragment;
import static app.start.Screens.startNext;
import static app.start.Screens.texts;
import static app.start.Screens.waitFor;

import android.content.Context;

import app.router.UrlRouter;
import backend.BackendServer;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {
    private BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app.start.Screens.startHost();
        server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.base_url");
    }

    @Test
    public void topicPageShowsItsTitleAndItsPosts() throws Exception {
        // a topic card's tap
        UrlRouter.open(ARouter.getInstance().build("/topic/home").withString("tid", "t1"), context);
        TopicFragment topic = fragment(startNext(), TopicFragment.class);
        waitFor(() -> texts(topic.getView()).contains("Street food"));
        TopicListFragment posts = (TopicListFragment) topic.getChildFragmentManager().getFragments().get(0);
        waitFor(() -> posts.getView() != null && posts.getView().findViewById(com.garrovan.id.R.id.feed_rv) != null
                && ((androidx.recyclerview.widget.RecyclerView) posts.getView().findViewById(com.garrovan.id.R.id.feed_rv)).getChildCount() > 0);
    }
}
