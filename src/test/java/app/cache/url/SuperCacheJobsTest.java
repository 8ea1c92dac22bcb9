/*
 * Runs the app in one process against a local BackendServer and checks the super-cache path end to
 * end. The first test starts the launcher and opens a page through UrlRouter. It then plays the
 * WebView's part by calling the page client's shouldInterceptRequest until the page, and then one
 * of its API calls, are answered from the cache. The second test checks UrlKeyNormalizer alone: a
 * preload recorded for one query value must match only a later URL with that same value. Setup and
 * teardown share the server and the base_url property, and teardown fails any test during which
 * Host recorded a crash.
 */
package app.cache.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.garrovan.business.reader.webview.WebReaderFragment;
import com.garrovan.business.start.launcher.LauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import app.router.UrlRouter;
import app.util2.AppUtils;
import app.start.Host;
import app.start.Screens;
import backend.BackendServer;
import com.uc.sdk.supercache.bundle.ApiInfo;
import com.uc.sdk.supercache.bundle.PreloadRecord;

@RunWith(RobolectricTestRunner.class)
public class SuperCacheJobsTest {
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.start();
        server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
        // Called after the property is set, so anything started here already reads the local
        // server's URL.
        Host.oneProcess(app);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.base_url");
        // Checked after cleanup, so a recorded crash fails the test even when all its assertions
        // passed; the message lists the crashes.
        assertTrue(Host.crashes.toString(), Host.crashes.isEmpty());
    }

    /** The WebView's part: it asks the page's client for a resource before loading it from the network. */
    private String intercept(WebView view, String url) throws Exception {
        // A minimal main-frame GET for the given URL, with no headers.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // Goes through the client that is installed on the view, as the WebView itself would.
        WebResourceResponse response = shadowOf(view).getWebViewClient().shouldInterceptRequest(view, request);
        // null means the client did not serve this URL, so the caller keeps polling.
        if (response == null) {
            return null;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = response.getData();
        // Reads one byte at a time until -1 marks the end of the stream, then decodes the whole
        // body as UTF-8.
        for (int b; (b = in.read()) >= 0; ) {
            body.write(b);
        }
        return body.toString("UTF-8");
    }

    /** P09-14, P09-13: the config's super_cache bundle is downloaded and unpacked, then the reader's page is served from it and the page's call from the preload. */
    @Test
    public void theConfiguredBundleIsDownloadedAndServesTheReadersPage() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Screens.waitFor(() -> launcher.projectLoaded);
        // Empties the queue of started activities, so the next activity taken is the one the
        // router starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // home and the permission request, which the launcher asked for
        }
        String page = server.baseUrl() + "/h5/bridge.html";
        assertTrue(UrlRouter.open(page, app, null));
        // Starts the activity that the router queued and takes the WebView from its reader
        // fragment.
        WebView view = Screens.fragment(Screens.startNext(), WebReaderFragment.class).getMWebView();
        String[] served = new String[1];
        // Polled, because the page is served only once the bundle has been fetched and unpacked.
        Screens.waitFor(() -> {
            try {
                served[0] = intercept(view, page);
            } catch (Exception e) {
                // Checked exceptions cannot leave the lambda, so they are wrapped to fail the
                // test.
                throw new AssertionError(e);
            }
            return served[0] != null;
        });
        assertTrue(served[0], served[0].contains("<h1 id='t'>Bridge page</h1>"));
        // the page's own server call, which its bundle lists: fetched with the page, then answered from the cache
        String api = server.baseUrl() + "/v1/video/topicList";
        String[] answered = new String[1];
        Screens.waitFor(() -> {
            try {
                // Once an answer is held, later polls skip intercept, since calling it again could
                // replace the answer with null.
                answered[0] = answered[0] != null ? answered[0] : intercept(view, api); // a preload is served once
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return answered[0] != null;
        });
        assertTrue(answered[0], answered[0].contains("Street food"));
        // The singleton's bundle store must now hold the bundle under the h5 module name.
        assertEquals("h5", SuperCacheResourceHandler.companion.getInstance().mBundleStore.getBundleInfo("h5").module);
    }

    /** A match-type-2 api keyed on a custom param: its preload answers only a request with the same value. */
    @Test
    public void aPreloadKeyedOnAParamAnswersOnlyThatParamsValue() throws Exception {
        // Used alone, without the WebView: the record goes straight into preload and lookups go
        // straight through findRecord.
        UrlKeyNormalizer cache = new UrlKeyNormalizer();
        PreloadRecord record = new PreloadRecord();
        record.apiInfo = new ApiInfo();
        record.apiInfo.matchType = 2;
        record.apiInfo.keyElement = Collections.singletonList("custom_params");
        record.apiInfo.keyParams = Collections.singletonList("chid");
        record.url = server.baseUrl() + "/v1/video/topicList?chid=12";
        cache.preload(record);
        // The preload finishes asynchronously, so the test waits until the record appears in
        // loadedCache.
        Screens.waitFor(() -> cache.loadedCache.size() == 1);
        String same = cache.processUrl(server.baseUrl() + "/v1/video/topicList?chid=12");
        String other = cache.processUrl(server.baseUrl() + "/v1/video/topicList?chid=13");
        // With the key taken from chid, the normalized URL with chid=12 finds the record and the
        // one with chid=13 finds nothing.
        assertEquals(record, cache.findRecord(same, null, AppUtils.parseQueryParams(same), cache.loadedCache));
        assertNull(cache.findRecord(other, null, AppUtils.parseQueryParams(other), cache.loadedCache));
    }
}
