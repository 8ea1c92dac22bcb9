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
        video.cache.WebCacheManager.instance = null; // made once per process, under the switches of that time
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.base_url");
        app.video.meta.BundleReporter.BundleReporterHolder.instance.extras.clear(); // the remote switches last one process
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

    /** The first view of the given type under root, or null. */
    static <T> T find(android.view.View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Sets the process's player core (null: it starts anew when next asked for); returns the one it had. */
    static Object playerCore(Object core) throws ReflectiveOperationException {
        java.lang.reflect.Field instance = app.video.core.VideoCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object had = instance.get(null);
        instance.set(null, core);
        return had;
    }

    /** Opens @/videoreader/open for item a1 as a link would and runs it until its video plays. */
    static FragmentActivity openPlaying() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UrlRouter.open(ARouter.getInstance().build("/videoreader/open").withString("item_id", "a1"), app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(FragmentActivity.class), intent).setup().get();
        Host.runUntil(() -> playing(activity.getWindow().getDecorView()), 5000);
        return activity;
    }

    /**
     * With the media codec type 6 (the Apollo config file's apollo.media_codec_type) the item's video plays through the MSE
     * player (P04-18): its demuxer hands the stream's samples to the player's decoders.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = Host.WindowSurfaceView.class)
    public void codecTypeSixPlaysThroughTheMsePlayer() throws Exception {
        System.setProperty("apollo.media_codec_type", "6");
        Object before = playerCore(null); // a new process, whose player core has cached no other test's sources
        try {
            Host.stream(server.baseUrl() + "/media/v1.mp4");
            FragmentActivity activity = openPlaying();
            com.uc.apollo.widget.VideoView view = find(activity.getWindow().getDecorView(), com.uc.apollo.widget.VideoView.class);
            player.mse.MsePlayer mse = (player.mse.MsePlayer) view.engine;
            Host.runUntil(() -> mse.decoderManager.videoQueue.isEmpty(), 3000);

            assertTrue(mse.isDecoding());
            assertEquals(720, view.getVideoWidth());
            assertTrue(mse.decoderManager.videoDecoder != null && mse.decoderManager.videoQueue.isEmpty());
            assertTrue(Host.crashes.isEmpty());
        } finally {
            playerCore(before);
            System.clearProperty("apollo.media_codec_type");
        }
    }

    /** The page's script calls prompt(name, data); the WebView hands that to its chrome client. */
    static void pageSends(web.player.SystemWebView web, String name, String data) throws InterruptedException {
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "http://www.youtube.com", name, data, new android.webkit.JsPromptResult(r -> { }));
        Host.run(100);
    }

    /** The user's finger moves over view from (x0, y0) to (x1, y1), fractions of its size. */
    static void drag(android.view.View view, float x0, float y0, float x1, float y1) throws InterruptedException {
        long t = android.os.SystemClock.uptimeMillis();
        float w = view.getWidth(), h = view.getHeight();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x0 * w, y0 * h, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE,
                    (x0 + (x1 - x0) * i / 5) * w, (y0 + (y1 - y0) * i / 5) * h, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x1 * w, y1 * h, 0));
        Host.run(100);
    }

    /**
     * The full-screen player's controls (P04-8): a tap shows them, the play button pauses and resumes, a drag on the
     * seek bar seeks, the full-screen button turns the gestures on: up on the right half raises the volume, on the left
     * the screen brightness.
     */
    @Test
    public void controlsPauseSeekAndAdjust() throws Exception {
        FragmentActivity activity = openPlaying();
        app.player.youtube.DefaultPlayControlView controls = find(activity.getWindow().getDecorView(), app.player.youtube.DefaultPlayControlView.class);
        app.player.youtube.VideoPlayerView player = find(activity.getWindow().getDecorView(), app.player.youtube.VideoPlayerView.class);
        android.media.AudioManager audio = activity.getSystemService(android.media.AudioManager.class);
        int volume = audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
        controls.performClick();
        controls.playButton.performClick();
        Host.run(100);
        assertTrue(!player.isPlaying());
        controls.playButton.performClick();
        Host.run(600); // a progress tick: the seek bar's range is the video's 10 s
        assertTrue(player.isPlaying());
        drag(controls.seekBar, 0.5f, 0.5f, 0.75f, 0.5f);
        assertEquals(controls.seekBar.getProgress(), player.getCurrentPosition());
        assertTrue(player.getCurrentPosition() > 5);
        controls.fullscreenButton.performClick();
        Host.run(200);
        assertEquals(app.video.ScreenMode.FULLSCREEN, player.getScreenMode());
        drag(controls, 0.8f, 0.7f, 0.8f, 0.3f);
        assertTrue(audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC) > volume);
        drag(controls, 0.2f, 0.7f, 0.2f, 0.3f);
        assertTrue(android.provider.Settings.System.getInt(activity.getContentResolver(), "screen_brightness") > 0);
        assertTrue(Host.crashes.isEmpty());
    }

    @Test
    public void itemIdOpensPlayingVideo() throws Exception {
        FragmentActivity activity = openPlaying();
        FullScreenVideoFragment fragment = (FullScreenVideoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        VideoFetchViewModel data = (VideoFetchViewModel) fragment.mVideoDataVM.getValue();

        assertEquals("a1", data.getArticle().getValue().getId());
        assertTrue(playing(activity.getWindow().getDecorView()));
        assertTrue(Host.crashes.isEmpty());
    }

    /**
     * A YouTube item whose stream link is not parsed (P04-11, the remote parse switch is off) plays in the web player (P04-7): the
     * ytplayer page loads, its script's ready, state and error events cue and play the video and reach the error path.
     */
    @Test
    public void youtubeItemFallsBackToTheWebPlayer() throws Exception {
        FragmentActivity activity = openPlaying();
        app.video.player.view.VideoPlayerView feed = find(activity.getWindow().getDecorView(), app.video.player.view.VideoPlayerView.class);
        app.video.meta.VideoMetaData youtube = new app.video.meta.VideoMetaData("yt1", "https://www.youtube.com/watch?v=yt1", "youtube");
        youtube.extraData = new app.video.view.ExtraData();
        youtube.extraData.extras.put("page", "page_video"); // the stat fields a card hands with its item
        feed.setPlayData(youtube);
        Host.runUntil(() -> find(feed, web.player.SystemWebView.class) != null, 5000);
        web.player.SystemWebView web = find(feed, web.player.SystemWebView.class);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;

        assertTrue(page.contains("background-color: #000000;") && page.contains("cueVideoById") && !page.contains("[CONTROLS]"));
        pageSends(web, "onReady", "");
        assertEquals("cueVideo('yt1',0)", shadowOf(web).getLastEvaluatedJavascript());
        pageSends(web, "onStateChange", "CUED");
        pageSends(web, "onStateChange", "PLAYING");
        assertTrue(feed.isPlaying());
        assertEquals(app.video.view.StateController.State.Media, feed.stateHandler.state);
        pageSends(web, "onError", "150"); // the video may not be embedded
        assertEquals(app.video.view.StateController.State.Tips_Error, feed.stateHandler.state);
        assertEquals(1, video.cache.WebCacheManager.getInstance().getFailCount()); // a web player failure counts for the web cache
        assertTrue(com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().getSentHits().stream().anyMatch(hit ->
                "12003".equals(hit.get("EVENTID")) && "page_video".equals(hit.get("PAGE")))); // stp_vd as UT video_end (P04-16)
        assertTrue(Host.crashes.isEmpty());
    }

    /**
     * With the remote parse and VPS switches on when the player core starts, the router sends a YouTube item to the VPS parser (P04-11):
     * the VPS (the backend stand-in, its host a setting) answers the page's streams and the item plays its 360P stream.
     */
    @Test
    public void youtubeItemResolvedThroughVpsPlaysItsStream() throws Exception {
        app.video.meta.BundleReporter.BundleReporterHolder.instance.putFlag("3BFF3ED8EEAA1AD8AE4D105F291C5CD0", true); // parse
        app.video.meta.BundleReporter.BundleReporterHolder.instance.putFlag("20654FAC773584E96C97C2A21AE1997E", true); // through VPS
        Object before = playerCore(null); // a new process: the player core starts under these switches
        FragmentActivity activity = openPlaying();
        app.video.player.view.VideoPlayerView feed = find(activity.getWindow().getDecorView(), app.video.player.view.VideoPlayerView.class);
        app.player.youtube.VideoPlayerView host = find(feed, app.player.youtube.VideoPlayerView.class);
        app.video.meta.VideoMetaData youtube = new app.video.meta.VideoMetaData("yt1", "https://www.youtube.com/watch?v=yt1", "youtube");
        youtube.extraData = new app.video.view.ExtraData();
        youtube.extraData.extras.put("page", "page_video"); // the stat fields a card hands with its item
        feed.setPlayData(youtube);
        String stream = server.baseUrl() + "/media/yt1_360.mp4";
        Host.runUntil(() -> host.mediaPlayer != null && stream.equals(host.mediaPlayer.getDataSourceUrl()) && host.isPlaying(), 5000);

        assertEquals(stream, host.mediaPlayer.getDataSourceUrl());
        assertTrue(host.isPlaying());
        assertTrue(Host.crashes.isEmpty());
        playerCore(before); // the other tests' process
    }

    /** The WebView's part: it asks the page's client for a resource; the body it is handed, or null to load it itself. */
    static String intercept(android.webkit.WebView web, String url) throws java.io.IOException {
        android.webkit.WebResourceResponse response = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        });
        return response == null ? null : response.getData() == null ? "" : new String(response.getData().readAllBytes(), "UTF-8");
    }

    /**
     * With the remote web-cache switch on, the web player's WebView takes its scripts from ytb_cache (downloaded on the
     * first load) and gets an empty picture for its cover images (P04-15).
     */
    @Test
    public void webPlayerKeepsItsScriptsInTheWebCache() throws Exception {
        app.video.meta.BundleReporter.BundleReporterHolder.instance.putFlag("2B06C1F60190CED43BCBE2C0EE4784EA", true);
        String script = new com.google.gson.JsonParser().parse(new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "/file")
                .post(new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM).addFormDataPart("file", "player.js",
                        okhttp3.RequestBody.create("var ready = 1;".getBytes())).build()).build()).execute().body().string())
                .getAsJsonObject().get("url").getAsString();
        Application context = RuntimeEnvironment.getApplication();
        web.player.SystemWebView web = new web.player.SystemWebView(context); // as the player host makes it for a YouTube item
        new app.player.youtube.YoutubeWebPlayer(context, web);
        Host.runUntil(() -> video.cache.WebCacheManager.getInstance().cacheReady, 2000);

        assertEquals("", intercept(web, "https://i.ytimg.com/vi/yt1/default.jpg"));
        assertEquals(null, intercept(web, script));
        Host.runUntil(() -> context.getDir("ytb_cache", 0).list().length > 0, 3000);
        assertEquals("var ready = 1;", intercept(web, script));
    }

    /** The web cache is emptied at its check when it is older than 3 days, after 5 web player failures, or above 8 MiB. */
    @Test
    public void webCacheCheckClearsOldFailingOrLargeCaches() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        app.video.core.VideoCore.getInstance();
        video.cache.WebCacheManager cache = video.cache.WebCacheManager.getInstance();
        android.content.SharedPreferences prefs = app.util.SystemUtil.getVideoSdkPrefs();
        long day = 86_400_000L;
        for (int n = 0; n < 4; n++) {
            java.io.File file = new java.io.File(context.getDir("ytb_cache", 0), "a.js"); // a clear removes the folder
            java.nio.file.Files.write(file.toPath(), new byte[n == 3 ? 9 << 20 : 10]);
            prefs.edit().putLong("3F03CE30A8A90D700D80647BDA075149", System.currentTimeMillis() - (n == 1 ? 4 : 2) * day)
                    .putInt("4CDA2777C3D8854A0C30B8B5FF70C373", n == 2 ? 5 : 4).commit();
            new video.cache.CacheValidityTask(cache).run();
            assertEquals("case " + n, n == 0, file.exists()); // 0: 2 days, 4 failures, 10 bytes: kept
            assertTrue(cache.cacheReady);
        }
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

    /** With the remote preload switch on, the cards after the playing one get the heads of their videos read (P04-12). */
    @Test
    public void homeListPreloadsTheNextCardsHeads() throws Exception {
        app.video.meta.BundleReporter.BundleReporterHolder.instance.putFlag("F98386715BEC6E037D0F784B01106181", true);
        app.start.Screens.signIn(server, "6281234567801"); // Lena posts two videos with files the server holds
        String[] files = new String[2];
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        for (int i = 0; i < 2; i++) {
            files[i] = new com.google.gson.JsonParser().parse(http.newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "/file")
                    .post(new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM).addFormDataPart("file", "v.mp4",
                            okhttp3.RequestBody.create(new byte[64 * 1024])).build()).build()).execute().body().string())
                    .getAsJsonObject().get("url").getAsString();
            http.newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "/api/v1/ulove/post?action=write_swift")
                    .post(okhttp3.RequestBody.create("{\"title\":\"Clip\",\"item_type\":702,\"extra\":{\"ugc_data\":{\"video\":[{\"url\":\""
                            + files[i] + "\",\"src_width\":720,\"src_height\":1280,\"duration\":9}]}}}",
                            okhttp3.MediaType.get("application/json"))).build()).execute().close();
        }
        com.tordania.account.core.AccountManager.Companion.getInstance().setLoggedIn(false);
        com.garrovan.business.home.HomeActivity home = Robolectric.buildActivity(com.garrovan.business.home.HomeActivity.class).setup().get();
        Host.runUntil(() -> playing(home.getWindow().getDecorView()), 8000);
        preload.PreloadManager preloads = (preload.PreloadManager) ((video.source.SourcePreloadManager) app.video.core.VideoCore.getInstance()
                .holder.mediaCache).cache.sourceParser.chains.get(video.parse.StrategyRouter.Module.Preload).filters.get(0);
        Host.runUntil(() -> preloads.isPreloaded(files[0]), 5000);

        assertTrue(preloads.isPreloaded(files[0])); // the card after the playing newest one
    }

    /** The player's fetcher (the parsers' requests): an error status and a failed call reach onError with the status or -1. */
    @Test
    public void playerFetchReportsAnErrorStatusAndAFailedCallAsErrors() throws Exception {
        java.util.List<String> got = new java.util.concurrent.CopyOnWriteArrayList<>();
        app.http.HttpCallback callback = new app.http.HttpCallback() {
            public void onResponse(app.http.HttpResponse response) { got.add("response " + response.body); }
            public void onError(app.http.HttpError error) { got.add("error " + error.code); }
        };
        for (String url : new String[] {server.baseUrl() + "/media/none.mp4", "http://127.0.0.1:1/none"}) {
            app.http.HttpRequest request = new app.http.HttpRequest();
            request.url = url;
            request.headers = java.util.Collections.emptyMap();
            int had = got.size();
            new app.video.player.HttpFetcher().request(request, callback);
            Host.runUntil(() -> got.size() > had, 5000);
        }

        assertEquals(java.util.Arrays.asList("error 404", "error -1"), got);
    }
}
