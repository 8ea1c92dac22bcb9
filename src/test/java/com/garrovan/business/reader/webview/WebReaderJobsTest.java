/*
 * Tests the web reader and the JavaScript bridge its pages call, under Robolectric and against a
 * local backend. setUp routes the server's own bridge page into the reader and keeps the reader's
 * activity and fragment. callFromPage then invokes the bridge object the page's script would see
 * and returns the last script the reader evaluated, which carries the answer to the named
 * callback. The tests cover the webview, biz, router, ui, device and log namespaces and an unknown
 * one. They also cover a request the reader answers itself, the reader for third-party pages, the
 * comment sheet over a feed card and the report menu of an article.
 */
package com.garrovan.business.reader.webview;

import static app.start.Screens.fragment;
import static app.start.Screens.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.jsbridge.api.JsBridgeService;
import app.router.UrlRouter;
import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebReaderJobsTest {
    private BackendServer server;
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Shared by all the tests: the activity and fragment that setUp's routed page opened.
     */
    private FragmentActivity readerActivity;
    private WebReaderFragment reader;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        app.start.Host.start(); // vsync, no Play services, ARouter starts from this test's app
        server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
        // a message card's link: the app's own H5 page on its server
        assertTrue(UrlRouter.open(server.baseUrl() + "/h5/bridge.html", application, null));
        readerActivity = startNext();
        reader = fragment(readerActivity, WebReaderFragment.class);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.base_url");
    }

    /** Calls the bridge as the page's script does (JSBridgeService.invoke); returns what the page was given. */
    private String callFromPage(String nameSpace, String method, String args) {
        // The object the reader registered with the WebView under the name the page's script
        // calls.
        JsBridgeService bridge = (JsBridgeService) shadowOf(reader.getMWebView()).getJavascriptInterface("JSBridgeService");
        // "onAnswer" is the callback the answer is addressed to, and it appears in the evaluated
        // script as window['onAnswer'].
        bridge.invoke(nameSpace, method, args, "onAnswer");
        // Runs the main-thread work the bridge posted, so its answer has been evaluated before it
        // is read.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // If the call evaluates nothing, this still returns the previous script.
        return shadowOf(reader.getMWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void readerLoadsThePageAndItsScriptIsAnsweredThroughTheBridge() {
        String loaded = shadowOf(reader.getMWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/h5/bridge.html"));
        String answer = callFromPage("webview", "getScreenAttributes", "{}");
        assertTrue(answer, answer.contains("window['onAnswer']"));
        // The answer's JSON reports success for a namespace and method the reader handles.
        assertTrue(answer, answer.contains("\"success\":true"));
    }

    @Test
    public void aNamespaceWithNoHandlerIsAnsweredWithAFailure() {
        // No handler is registered for "nosuch", so the bridge answers the callback with a failure
        // instead of leaving it unanswered.
        String answer = callFromPage("nosuch", "anything", "{}");
        assertTrue(answer, answer.contains("\"success\":false"));
    }

    @Test
    public void theDebugHostIsAnsweredByTheWebCache() throws Exception {
        // A plain GET for the page's main frame on the debug host, the only host this test sends.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://supercache.debug/api/version"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // Calls the WebView client's hook directly, as the WebView would before loading the URL; a
        // null response would mean the request goes to the network.
        WebResourceResponse response = shadowOf(reader.getMWebView()).getWebViewClient()
                .shouldInterceptRequest(reader.getMWebView(), request);
        assertNotNull(response);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = response.getData();
        // Reads the stream one byte at a time until read returns -1.
        for (int b; (b = in.read()) >= 0; ) {
            body.write(b);
        }
        assertTrue(body.toString("UTF-8"), body.toString("UTF-8").contains("\"version\""));
    }

    @Test
    public void aProductPickedInTheProductSearchGoesBackToThePage() throws Exception {
        // The page names its own callbacks: a pick is answered through "picked" and a cancel
        // through "cancelled".
        callFromPage("biz", "selectProduct", "{\"events\":{\"onSelect\":\"picked\",\"onCancel\":\"cancelled\"}}");
        // The product search is started for a result from the reader's activity, so that activity
        // is the one to receive the pick.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(readerActivity).getNextStartedActivityForResult();
        assertEquals(com.garrovan.business.search.SearchAddProductActivity.class.getName(), pick.intent.getComponent().getClassName());
        FragmentActivity products = app.start.Screens.start(pick.intent);
        com.garrovan.business.search.SearchProductResultFragment search =
                fragment(products, com.garrovan.business.search.SearchProductResultFragment.class);
        search.searchView.setQuery("wok", true); // the user types and submits
        androidx.recyclerview.widget.RecyclerView list = search.getView().findViewById(com.garrovan.id.R.id.feed_rv);
        app.start.Screens.waitForText(search.getView(), "Steel wok");
        ((app.databinding2.SearchProductCardBinding) androidx.databinding.DataBindingUtil.getBinding(
                ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0))).addButton.performClick();
        // Adding a product finishes the search screen with its result set.
        assertTrue(products.isFinishing());
        // Hands the finished screen's result code and intent back to the reader's activity, which
        // is how the pick reaches the page here.
        shadowOf(readerActivity).receiveResult(pick.intent, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        String answer = shadowOf(reader.getMWebView()).getLastEvaluatedJavascript();
        // The pick is answered through the page's own "picked" callback and carries the product's
        // item_id "p1".
        assertTrue(answer, answer.contains("window['picked']") && answer.contains("\"item_id\":\"p1\""));
    }

    @Test
    public void thePagesImagesOpenInTheImageViewer() throws Exception {
        // Two images are sent, with index 1 to open on the second one.
        String answer = callFromPage("router", "imageViewer", "{\"images\":[{\"url\":\"" + server.baseUrl() + "/media/p1.jpg\"},"
                + "{\"url\":\"" + server.baseUrl() + "/media/p2.jpg\"}],\"index\":1}");
        assertTrue(answer, answer.contains("\"success\":true"));
        FragmentActivity viewer = app.start.Screens.startNext();
        assertEquals(com.garrovan.business.imagereader.ImageReaderActivity.class, viewer.getClass());
        assertEquals(2, ((java.util.List<?>) viewer.getIntent().getSerializableExtra("images")).size());
        // With two images in the extra, the viewer shows its page indicator.
        assertEquals(android.view.View.VISIBLE, viewer.findViewById(com.garrovan.id.R.id.page_indicator_container).getVisibility());
    }

    @Test
    public void aCommentsImageOpensInTheCommentImageViewer() throws Exception {
        String media = "{\"url\":\"" + server.baseUrl() + "/media/p";
        // Comment c1 has one image and c2 has two. With commentIndex 1 and imageIndex 1 the viewer
        // opens on c2's second image, which is pager position 1 + 1 = 2, because c1's single image
        // takes position 0.
        String answer = callFromPage("router", "imageCommentViewer", "{\"comments\":[{\"comment_id\":\"c1\",\"images\":[" + media + "1.jpg\"}]},"
                + "{\"comment_id\":\"c2\",\"images\":[" + media + "2.jpg\"}," + media + "3.jpg\"}]}],"
                + "\"commentIndex\":1,\"imageIndex\":1,\"events\":{\"onClose\":\"viewerClosed\"}}");
        assertTrue(answer, answer.contains("\"success\":true"));
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(com.garrovan.business.imagereader.ImageCommentReaderActivity.class.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<com.garrovan.business.imagereader.ImageCommentReaderActivity> viewer =
                Robolectric.buildActivity(com.garrovan.business.imagereader.ImageCommentReaderActivity.class, intent).setup();
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) viewer.get().findViewById(com.garrovan.id.R.id.pager)).getCurrentItem());
        // Pausing and stopping the viewer stands for closing it.
        viewer.pause().stop(); // the viewer closes: the page's close callback gets the image shown
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        String closed = shadowOf(reader.getMWebView()).getLastEvaluatedJavascript();
        // The close callback is the page's own "viewerClosed" and reports index 2, the position
        // that was shown.
        assertTrue(closed, closed.contains("viewerClosed") && closed.contains("'index':2"));
        callFromPage("router", "imageCommentViewer", "{\"comments\":[]}");
        // With no comments, nothing is started; the earlier viewer intent was already taken at the
        // getNextStartedActivity call above.
        assertEquals(null, shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void theUiNamespaceShowsTheToast() {
        callFromPage("ui", "toast", "{\"message\":\"Saved\",\"duration\":1}");
        assertEquals("Saved", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A page's native text input with no event names: the user types and presses done; shown again, it holds that text. */
    @Test
    public void aNativeInputWithoutEventNamesKeepsWhatTheUserTyped() {
        // No event names are given, so nothing is sent back to the page as the user types; the
        // dialog keeps the text.
        callFromPage("ui", "nativeTextInput.create", "{\"id\":\"note\",\"placeholder\":\"Your note\"}");
        android.widget.EditText edit = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.garrovan.id.R.id.edit);
        edit.setText("Extra spicy");
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE); // the keyboard's done key
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Showing the same id again opens a dialog that holds the text typed before.
        String answer = callFromPage("ui", "nativeTextInput.show", "{\"id\":\"note\"}");
        assertTrue(answer, answer.contains("\"success\":true"));
        // The dialog is looked up again because showing it can give a new dialog.
        edit = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.garrovan.id.R.id.edit);
        assertEquals("Extra spicy", edit.getText().toString());
    }

    @Test
    public void theDeviceNamespacePutsAndReadsTheClipboard() {
        // The value is put on the system clipboard, where the test reads it back before asking the
        // page's get method for it.
        callFromPage("device", "clipboard.put", "{\"value\":\"WOK10\"}");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) application.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("WOK10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        String answer = callFromPage("device", "clipboard.get", "{}");
        assertTrue(answer, answer.contains("WOK10"));
    }

    @Test
    public void theLogNamespaceSendsTheControlHit() {
        // The args field is itself a JSON string, so its quotes are escaped twice.
        callFromPage("log", "send", "{\"event_id\":2101,\"page\":\"page_h5\",\"arg1\":\"tap_share\",\"args\":\"{\\\"k\\\":\\\"v\\\"}\"}");
        java.util.List<java.util.Map<String, String>> hits = com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().getSentHits();
        // The last hit sent is the one from this call.
        java.util.Map<String, String> hit = hits.get(hits.size() - 1);
        assertEquals("2101", hit.get("EVENTID"));
        // ARG1 joins page and arg1 with an underscore: "page_h5" and "tap_share" give
        // "page_h5_tap_share", and each key inside args, here k, becomes its own field of the hit.
        assertEquals("page_h5_tap_share", hit.get("ARG1"));
        assertEquals("v", hit.get("k"));
    }

    @Test
    public void theWebviewNamespaceSetsTheTitle() throws Exception {
        callFromPage("webview", "setTitle", "{\"title\":\"Cook-off week\"}");
        // Waits until the new title is drawn somewhere in the activity's window.
        app.start.Screens.waitForText(readerActivity.getWindow().getDecorView(), "Cook-off week");
    }

    @Test
    public void aThirdPartyPageOpensInTheReaderForOthers() throws Exception {
        // This overload of open, with its two extra flags, sends the partner page to the reader
        // for third-party pages instead of the default reader.
        assertTrue(UrlRouter.open(server.baseUrl() + "/h5/bridge.html?from=partner", application, false, true, null));
        WebReaderFragmentForOthers others = fragment(startNext(), WebReaderFragmentForOthers.class);
        String loaded = shadowOf(others.getMWebView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "/h5/bridge.html?from=partner"));
    }

    @Test
    public void thePageAsksForTheUcParamsAndGetsTheirValues() {
        // The single string "bipfpr" asks for three values, and the answer carries bi, pf and pr
        // as separate keys.
        String answer = callFromPage("biz", "getUCParams", "{\"params\":\"bipfpr\"}");
        assertTrue(answer, answer.contains("\"bi\":\"666\"") && answer.contains("\"pf\":\"288\"") && answer.contains("\"pr\":\"vseek\""));
    }

    @Test
    public void thePageAsksForSettingsByNameAndGetsTheirValues() {
        // Stored first so the page's request by name finds a value.
        app.prefs.KvStore.putString("feed_lang", "id");
        String answer = callFromPage("biz", "getSetting", "{\"keyNameList\":[\"feed_lang\"]}");
        assertTrue(answer, answer.contains("\"feed_lang\":\"id\""));
    }

    /** P09-3: a card's comment button opens the comments page in a sheet; a comment posted there updates the card's count. */
    @Test
    public void aCommentPostedInTheCommentSheetUpdatesTheCardsCount() throws Exception {
        app.start.Host.wifiAndMedia();
        // An intent URI that routes to the common list page with type 1, channel 12 and the video
        // feed API.
        assertTrue(UrlRouter.open("intent://feed#Intent;S.router=/page/common;i.type=1;S.chid=12;S.api=v1/video/feed;end", application, null));
        FragmentActivity page = startNext();
        androidx.recyclerview.widget.RecyclerView list = fragment(page, com.tordania.feed.common.CommonListFragment.class)
                .getFeedListView().getRecyclerView();
        // Polls until the feed's first row is a video card, failing after 5000 ms.
        app.start.Host.runUntil(() -> list.getChildAt(0) instanceof com.garrovan.business.feed.card.video.VideoCard, 5000);
        app.databinding2.FeedItemBinding card = (app.databinding2.FeedItemBinding)
                ((com.garrovan.business.feed.card.video.VideoCard) list.getChildAt(0)).mBinding.videoContainer.binding;
        // The card's subtitle shows its comment count, 2 before the post.
        assertEquals("2", card.subtitleText.getText().toString());
        app.start.Host.run(1000);

        card.subtitleText.performClick();
        app.start.Host.runUntil(() -> page.getSupportFragmentManager().findFragmentByTag("WebViewDialogFragment") != null, 2000);
        // The sheet is found by its fragment tag, and the comments page is a child fragment inside
        // it, so both are awaited in turn.
        WebViewDialogFragment sheet = (WebViewDialogFragment) page.getSupportFragmentManager().findFragmentByTag("WebViewDialogFragment");
        app.start.Host.runUntil(() -> sheet.getChildFragmentManager().findFragmentByTag("WebViewFragment") != null, 2000);
        WebViewFragment comments = (WebViewFragment) sheet.getChildFragmentManager().findFragmentByTag("WebViewFragment");
        // The page loaded into the sheet is the comments panel.
        assertTrue(shadowOf(comments.mWebView).getLastLoadedUrl().contains("panel=comments"));

        // the comments page's script, after the user posts a comment
        JsBridgeService bridge = (JsBridgeService) shadowOf(comments.mWebView).getJavascriptInterface("JSBridgeService");
        // Reports article a1's new comment count of 3 to the app, as the page does after a post.
        bridge.invoke("biz", "setInteractData.article", "{\"id\":\"a1\",\"data\":{\"comment_count\":3}}", "onAnswer");
        app.start.Host.run(500);
        assertTrue(shadowOf(comments.mWebView).getLastEvaluatedJavascript().contains("\"success\":true"));
        // The card bound to a1 moves from 2 to 3 without reloading the feed.
        assertEquals("3", card.subtitleText.getText().toString());
        sheet.getDialog().findViewById(com.garrovan.id.R.id.close).performClick();
        app.start.Host.run(300);
        // Closing the sheet removes its fragment from the activity.
        assertEquals(null, page.getSupportFragmentManager().findFragmentByTag("WebViewDialogFragment"));
    }

    /** P09-19: a page's router opens an article in the reader; its toolbar's Report opens the article's report page. */
    @Test
    public void anArticleOpenedByThePagesRouterHasAReportMenu() throws Exception {
        new app.main.business.start.task.ConfigTask().execute(); // the start's config load: web_host_url is the backend
        // Waits until the config load sets web_host_url to this backend, because the report link
        // checked below is built on that host.
        app.start.Host.runUntil(() -> app.config.ConfigReader.Companion.getString("web_host_url", "").equals(server.baseUrl()), 10000);
        // The article's action_url is the page to load, and its extra fields travel with it.
        String answer = callFromPage("router", "openNativePage", "{\"router\":\"/reader/open\",\"data\":{\"url\":\"" + server.baseUrl()
                + "/h5/bridge.html\",\"article\":{\"id\":\"a7\",\"action_url\":\"" + server.baseUrl() + "/h5/bridge.html?v=1\",\"extra\":{\"reco_id\":\"r9\",\"reco_tm\":5}}}}");
        assertTrue(answer, answer.contains("\"success\":true"));
        WebReaderFragment article = fragment(startNext(), WebReaderFragment.class);
        // The article's extra is added to action_url as query parameters: "?v=1" with reco_id r9
        // and reco_tm 5 becomes "?v=1&reco_id=r9&reco_tm=5".
        assertEquals(server.baseUrl() + "/h5/bridge.html?v=1&reco_id=r9&reco_tm=5", shadowOf(article.getMWebView()).getLastLoadedUrl());
        // The menu item's id is the string resource of its title.
        assertEquals("Report", article.getMToolbar().getMenu().findItem(com.garrovan.id.R.string.report).getTitle().toString());
        article.getMToolbar().getMenu().performIdentifierAction(com.garrovan.id.R.string.report, 0);
        WebReaderFragment report = fragment(startNext(), WebReaderFragment.class);
        // The report link carries the content type, the article's id and reco_id, but not reco_tm.
        assertEquals(server.baseUrl() + "/report?content_type=article&item_id=a7&reco_id=r9", shadowOf(report.getMWebView()).getLastLoadedUrl());
    }
}
