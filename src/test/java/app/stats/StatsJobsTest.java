package app.stats;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uc.dorrerix.DorreRix;
import com.uc.dorrerix.UploadEntrance;
import com.ut.mini.UTAnalytics;

import app.router.UrlRouter;
import app.start.Host;
import app.start.Screens;
import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatsJobsTest {
    /** P14-11: a video that starts playing is reported (pl_vd) through the video stats sink to analytics as video_play. */
    @Test
    public void aVideoThatStartsPlayingIsReportedAsVideoPlay() throws Exception {
        Host.start();
        Host.wifiAndMedia();
        BackendServer server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            UrlRouter.open(ARouter.getInstance().build("/videoreader/open").withString("item_id", "a1"), app);
            Screens.startNext();
            assertTrue(Host.runUntil(() -> videoPlay("a1") != null, 8000));
            assertTrue(Host.crashes.isEmpty());
        } finally {
            System.clearProperty("app.base_url");
            server.stop();
        }
    }

    /** P14-8, P14-9: DorreRix's upload start (posted 10 s after the app's start) is a broadcast the manifest's UploadEntrance takes. */
    @Test
    public void theUploadBroadcastReachesTheManifestsUploadEntrance() throws Exception {
        Host.start();
        DorreRix.startUploadService();
        assertTrue(Host.runUntil(() -> UploadEntrance.uploadedInstances.contains("wa_com.alibaba.analytics"), 2000));
    }

    private static Map<String, String> videoPlay(String itemId) {
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            if ("12002".equals(hit.get("EVENTID")) && itemId.equals(hit.get("item_id"))) {
                return hit;
            }
        }
        return null;
    }
}
