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
import backend.BackendServer;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A push or link opens @/videoreader/open with an item id: the article loads and the player plays its video. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
        com.uc.sdk.ulog.LogInternal.setLogImp(null);
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // the host is on Wi-Fi
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // the host's decoder: any media file decodes as 10 s of video
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.base_url");
        // ARouter keeps its first context across the tests' applications: let the next application init it again
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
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
        waitFor(() -> playing(activity.getWindow().getDecorView()));

        assertEquals("a1", data.getArticle().getValue().getId());
        assertTrue(playing(activity.getWindow().getDecorView()));
    }
}
