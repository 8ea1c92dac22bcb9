/*
 * Robolectric tests that open the topic screens the way the app does and check what they render,
 * using a local backend server for the data. setUp starts the host, starts a fresh server and
 * points the "app.base_url" system property at it; tearDown stops the server and clears the
 * property, so each test talks only to its own server. Each test opens a screen by route or by the
 * hosted-fragment launcher, builds the started activity with startNext, looks up its fragment and
 * then polls the views with waitFor until the expected content appears.
 */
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
    /**
     * Created in setUp and stopped in tearDown, so one server lives exactly as long as one test.
     */
    private BackendServer server;
    /**
     * Robolectric's application, used as the context for routing and for starting the hosted
     * fragment.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app.start.Host.start(); // vsync, no Play services, ARouter starts from this test's app
        // The server must be running before its URL can be read, and the property must be set
        // before any screen opens so its requests reach this server.
        server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so a later test cannot pick up the address of a stopped server.
        System.clearProperty("app.base_url");
    }

    @Test
    public void topicPageShowsItsTitleAndItsPosts() throws Exception {
        // a topic card's tap
        UrlRouter.open(ARouter.getInstance().build("/topic/home").withString("tid", "t1"), context);
        // startNext turns the activity the route started into a built FragmentActivity, and
        // fragment finds the TopicFragment inside it.
        TopicFragment topic = fragment(startNext(), TopicFragment.class);
        waitFor(() -> texts(topic.getView()).contains("Street food"));
        // The posts list is the first child fragment; get(0) throws if the header has loaded but
        // no child fragment has been added yet.
        TopicListFragment posts = (TopicListFragment) topic.getChildFragmentManager().getFragments().get(0);
        // The null checks cover the child's view and its recycler not existing yet; the wait ends
        // once the recycler has laid out at least one row.
        waitFor(() -> posts.getView() != null && posts.getView().findViewById(com.garrovan.id.R.id.feed_rv) != null
                && ((androidx.recyclerview.widget.RecyclerView) posts.getView().findViewById(com.garrovan.id.R.id.feed_rv)).getChildCount() > 0);
    }

    @Test
    public void tappingTheTopicsTextOrReadMoreOpensItsDescriptionWithoutFollowing() throws Exception {
        UrlRouter.open(ARouter.getInstance().build("/topic/home").withString("tid", "t1"), context);
        TopicFragment topic = fragment(startNext(), TopicFragment.class);
        waitFor(() -> texts(topic.getView()).contains("Street food"));
        // Asking a provider keyed on the fragment returns the same model the fragment already
        // holds in its ViewModelStore.
        app.topic.TopicViewModel model = new androidx.lifecycle.ViewModelProvider(topic).get(app.topic.TopicViewModel.class);
        // Captured once before any tap; each dialog must leave it exactly as it was (assertEquals
        // also matches two nulls).
        Integer followState = model.getFollowState().getValue();
        for (int id : new int[]{com.garrovan.id.R.id.topic_home_content, com.garrovan.id.R.id.topic_home_more}) {
            topic.getView().findViewById(id).performClick();
            // The latest dialog is the one the click just showed; the assertion message prints it,
            // or "null" if nothing was shown.
            android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            org.junit.Assert.assertTrue(String.valueOf(shown), shown instanceof app.topic.TopicHomeDialog && shown.isShowing());
            // Dismissed so that on the next pass a dialog left over from this tap cannot pass the
            // isShowing check.
            shown.dismiss();
            org.junit.Assert.assertEquals(followState, model.getFollowState().getValue());
        }
    }

    @Test
    public void thePublishScreensTopicPickerReturnsThePickedTopic() throws Exception {
        // as the publish screen starts it (startHostedFragment)
        app.host.FragmentLauncher.startFragment(context, com.garrovan.business.topic.select.SelectTopicFragment.class, new android.os.Bundle());
        // The launcher only starts an activity; startNext builds it so the picker fragment exists.
        androidx.fragment.app.FragmentActivity picker = startNext();
        com.garrovan.business.topic.select.SelectTopicFragment select =
                fragment(picker, com.garrovan.business.topic.select.SelectTopicFragment.class);
        app.start.Screens.waitForText(select.getView(), "Unboxing");
        androidx.recyclerview.widget.RecyclerView list = select.getView().findViewById(com.garrovan.id.R.id.feed_rv);
        // Read before the click, since picking finishes the activity.
        String first = texts(list.getChildAt(0));
        list.getChildAt(0).performClick(); // the user picks the first topic
        org.junit.Assert.assertTrue(picker.isFinishing());
        com.garrovan.model.entity.Topic topic = (com.garrovan.model.entity.Topic)
                org.robolectric.Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("topic");
        // The row text must contain the returned topic's title; the message shows the row text on
        // failure.
        org.junit.Assert.assertTrue(first, first.contains(topic.getTitle()));
    }
}
