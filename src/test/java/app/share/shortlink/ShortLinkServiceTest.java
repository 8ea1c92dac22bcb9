/*
 * Tests ShortLinkService against a local BackendServer. A synchronous request returns a short URL
 * whose redirect leads to the long URL with http added. A request made through fetchAsync on a
 * thread without a looper hands its link to the callback once the main looper runs.
 */
package app.share.shortlink;

import static org.junit.Assert.assertEquals;

import app.share.panel.config.ShareSettings;
import backend.BackendServer;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShortLinkServiceTest {
    @Test
    public void longUrlComesBackAsAShortLinkThatLeadsToIt() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            ShareSettings settings = new ShareSettings();
            settings.requestUrl = server.baseUrl() + "/short/create";
            settings.appKey = "k";
            settings.signKey = "s";
            String shortUrl = new ShortLinkService(settings).requestShortUrl("shop.test/v/1?a=b&c=d", "video");
            // Each test starts its own server, and the first link it hands out is /s/1.
            assertEquals(server.baseUrl() + "/s/1", shortUrl);
            HttpURLConnection c = (HttpURLConnection) new URL(shortUrl).openConnection();
            // Redirects are not followed, so the Location header can be read as sent.
            c.setInstanceFollowRedirects(false);
            // no scheme given: the service sends it as http, whole and encoded
            assertEquals("http://shop.test/v/1?a=b&c=d", c.getHeaderField("Location"));
        } finally {
            server.stop();
        }
    }

    /** A short link asked for from a worker thread (one without a looper) comes back on the main thread. */
    @Test
    public void shortLinkAskedFromAWorkerThreadComesBack() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            ShareSettings settings = new ShareSettings();
            settings.requestUrl = server.baseUrl() + "/short/create";
            settings.appKey = "k";
            settings.signKey = "s";
            String[] got = new String[1];
            Thread worker = new Thread(() -> new ShortLinkService(settings).fetchAsync("shop.test/v/2", "video", link -> got[0] = link));
            worker.start();
            worker.join();
            // Polls up to 50 times at 100 ms, about 5 s, idling the main looper each time so a
            // callback posted there can run.
            for (int i = 0; i < 50 && got[0] == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(server.baseUrl() + "/s/1", got[0]);
        } finally {
            server.stop();
        }
    }
}
