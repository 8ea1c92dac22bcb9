package app.share.shortlink;

import static org.junit.Assert.assertEquals;

import app.share.panel.config.ShareSettings;
import backend.BackendServer;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
            assertEquals(server.baseUrl() + "/s/1", shortUrl);
            HttpURLConnection c = (HttpURLConnection) new URL(shortUrl).openConnection();
            c.setInstanceFollowRedirects(false);
            // no scheme given: the service sends it as http, whole and encoded
            assertEquals("http://shop.test/v/1?a=b&c=d", c.getHeaderField("Location"));
        } finally {
            server.stop();
        }
    }
}
