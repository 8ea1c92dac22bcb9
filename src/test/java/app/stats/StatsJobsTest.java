package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.WebResourceResponse;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uc.dorrerix.DorreRix;
import com.uc.dorrerix.UploadEntrance;
import com.ut.mini.UTAnalytics;

import app.preset.AppConfig;
import app.router.UrlRouter;
import app.start.Host;
import app.start.Screens;
import app.video.meta.BundleReporter;
import backend.BackendServer;
import video.cache.WebCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatsJobsTest {
    /** P14-11: a video that starts playing is reported (pl_vd) through the video stats sink to analytics as video_play,
     *  with the channel and version the app's AppInfoProvider gives (P02-20). */
    @Test
    public void aVideoThatStartsPlayingIsReportedAsVideoPlay() throws Exception {
        Host.start();
        Host.wifiAndMedia();
        BackendServer server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppConfig.App.setChannel("pub#subpub");
            UrlRouter.open(ARouter.getInstance().build("/videoreader/open").withString("item_id", "a1"), app);
            Screens.startNext();
            assertTrue(Host.runUntil(() -> videoPlay("a1") != null, 8000));
            assertEquals("0.2.1.1004", videoPlay("a1").get("APPVERSION"));
            assertEquals("pub#subpub", videoPlay("a1").get("CHANNEL"));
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

    /** P14-15: with the web cache switched on, a miss is downloaded (GET -> temp file -> rename) and the next request is served from the file. */
    @Test
    public void aWebCacheMissIsDownloadedAndThenServedFromTheCache() throws Exception {
        Host.start();
        BackendServer server = BackendServer.start();
        BundleReporter.BundleReporterHolder.instance.putFlag("2B06C1F60190CED43BCBE2C0EE4784EA", true); // the remote switch
        try {
            WebCacheManager.instance = null; // made once per process, under the switch of that time
            WebCacheManager cache = WebCacheManager.getInstance();
            assertTrue(Host.runUntil(() -> cache.cacheReady, 5000));
            String url = server.baseUrl() + "/media/cover.jpg";
            assertNull(cache.interceptRequest(url));
            WebResourceResponse[] hit = new WebResourceResponse[1];
            assertTrue(Host.runUntil(() -> (hit[0] = cache.interceptRequest(url)) != null, 5000));
            assertEquals("image/jpeg", hit[0].getMimeType());
            assertTrue(hit[0].getData().read() >= 0);
        } finally {
            BundleReporter.BundleReporterHolder.instance.extras.clear();
            WebCacheManager.instance = null;
            server.stop();
        }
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
