package com.garrovan.business.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import app.router.UrlRouter;
import app.video.fetch.VideoFetchViewModel;
import app.start.Host;
import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push or link opens @/videoreader/open with an item id: the article loads and the player plays its video. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Host.start();
        Host.wifiAndMedia();
        server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.base_url");
    }

    /** Whether the player view under root plays. */
    static boolean playing(android.view.View root) {
        if (root instanceof com.uc.apollo.widget.VideoView) {
            return ((com.uc.apollo.widget.VideoView) root).isPlaying();
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (playing(((android.view.ViewGroup) root).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void itemIdOpensPlayingVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UrlRouter.open(ARouter.getInstance().build("/videoreader/open").withString("item_id", "a1"), app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(FragmentActivity.class), intent).setup().get();
        FullScreenVideoFragment fragment = (FullScreenVideoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        VideoFetchViewModel data = (VideoFetchViewModel) fragment.mVideoDataVM.getValue();
        Host.runUntil(() -> playing(activity.getWindow().getDecorView()), 5000);

        assertEquals("a1", data.getArticle().getValue().getId());
        assertTrue(playing(activity.getWindow().getDecorView()));
        assertTrue(Host.crashes.isEmpty());
    }

    /** No tap: the home feed's Recommend list plays its visible card (VideoBizViewModel's play check, P03-9, P04-13). */
    @Test
    public void homeRecommendListAutoplaysTheVisibleCard() throws Exception {
        com.tordania.account.core.AccountManager.Companion.getInstance().setLoggedIn(false);
        com.garrovan.business.home.HomeActivity home = Robolectric.buildActivity(com.garrovan.business.home.HomeActivity.class).setup().get();
        Host.runUntil(() -> playing(home.getWindow().getDecorView()), 8000);

        assertTrue(playing(home.getWindow().getDecorView()));
        assertTrue(Host.crashes.isEmpty());
    }
}
