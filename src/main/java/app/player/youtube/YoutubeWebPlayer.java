/*
 * Plays video inside a web view by loading a bundled HTML page and exchanging JavaScript calls and
 * named events with it. setDataSource either cues the video at once, when the page's API has
 * signalled onReady, or loads the page a single time and keeps the URL and headers for the
 * LoadVideoTask that the first onReady posts. Play, pause, seek and stop commands reach the page
 * only while apiReady is true. Page events arrive through JsBridge, which updates playerState,
 * duration and position and forwards them to listeners cast to MediaPlayerListener. WebClient
 * answers true for every URL and turns only the API-load-failure URL into an error.
 */
package app.player.youtube;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import app.util.SystemUtil;
import app.video.VideoSourceType;
import com.garrovan.id.R;
import app.log.Logger;
import video.cache.CacheConfig;
import video.cache.WebCacheManager;
import web.player.JsHandler;
import web.player.WebViewAdapter;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * YouTube web view player.
 */
public class YoutubeWebPlayer extends WebPlayer {

    /**
     * Last state reported by onStateChange; isPlaying reads it, and release and reset put it back
     * to NONE.
     */
    public VideoPlayer.PlaybackState playerState = VideoPlayer.PlaybackState.NONE;
    /**
     * Set by the first onStateChange for the current URL so onPrepared fires once per data source;
     * it also gates start, which requests play only after that first report.
     */
    public boolean hasStarted = false;
    /**
     * Becomes true on the page's onReady event; until then commands are dropped and setDataSource
     * loads the HTML instead of cueing.
     */
    public boolean apiReady = false;
    /**
     * Keeps the HTML page from being loaded twice while waiting for onReady; handleError clears it
     * when the failure comes before the API is ready, so a later setDataSource loads again.
     */
    public boolean htmlLoading = false;
    /**
     * Raised after the constructor's preload with an empty URL so errors from that load are not
     * reported; the next setDataSource clears it.
     */
    public boolean loadSuppressed = false;

    /**
     * Ensures onFirstFrameRender is sent only for the first PLAYING state of each data source.
     */
    public boolean firstPlayReported = false;

    /**
     * Read by LoadVideoTask for the deferred cue; while it is blank JsBridge ignores every state
     * change.
     */
    public String videoUrl;
    /**
     * Stored only when the HTML gets loaded, since an immediate cue passes the headers straight
     * through; its start_seconds entry sets the start offset.
     */
    public Map<String, String> urlParams;

    /**
     * Supplies the values put into the HTML template placeholders; a nonzero failCount also makes
     * isPrepared return true.
     */
    public CacheConfig playerParams;

    public JsBridge jsBridge;

    /**
     * Set by seekTo so that the next currentSeconds report clears it instead of calling
     * onSeekComplete.
     */
    public boolean seekPending;

    public static class WebClient extends WebViewAdapter.UrlOverrideCallback {

        /**
         * Held weakly, so this client does not keep the player reachable; each use checks get()
         * for null first.
         */
        public WeakReference<YoutubeWebPlayer> viewRef;

        public WebClient(YoutubeWebPlayer view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public boolean shouldOverrideUrl(View view, String url) {
            if (!TextUtils.isEmpty(url) && "ytplayer://onYouTubeIframeAPIFailedToLoad".equals(url) && viewRef != null
                    && viewRef.get() != null && viewRef.get().jsBridge != null) {
                viewRef.get().jsBridge.handleError(url);
            }
            // Every URL is reported as handled, the failure URL included.
            return true;
        }
    }

    public YoutubeWebPlayer(Context context, WebViewAdapter webView) {
        super(context, webView);
        WebCacheManager.getInstance();
        this.webView.setWebViewClientCallBack(new WebClient(this));
        playerParams = new CacheConfig();
        int sdkInt = Build.VERSION.SDK_INT;
        // Calls the base isPrepared, not the override; failCount becomes 2 only when the base
        // already counts as prepared, and from then on the override stays true.
        if (super.isPrepared()) {
            playerParams.failCount = 2;
        }
        // The bridge is attached before any page load so the page's onReady and later events reach
        // this player.
        jsBridge = new JsBridge(this);
        this.webView.setJsHandler(jsBridge);
        if (SystemUtil.isNetworkAvailable(this.context)) {
            // With a network the page is preloaded using an empty URL; loadSuppressed is set after
            // this call because setDataSource clears it, and the onReady cue then finds a blank
            // URL and does nothing.
            setDataSource("", null);
            loadSuppressed = true;
        }
        this.seekPending = false;
    }

    @Override
    public VideoSourceType getMediaInfo() {
        return VideoSourceType.YT_IFRAME;
    }

    @Override
    public void release() {
        super.release();
        Logger.verbose("VIDEO.YoutubeWebPlayer", "[release]");
        this.playerState = VideoPlayer.PlaybackState.NONE;
        this.hasStarted = false;
        this.videoUrl = null;

        // Clearing apiReady and htmlLoading makes the next setDataSource load the HTML page again
        // instead of cueing.
        apiReady = false;
        htmlLoading = false;
        urlParams = null;
        firstPlayReported = false;
    }

    @Override
    public boolean isPrepared() {
        // Example: the constructor sets failCount to 2 when the base is prepared, so this returns
        // true whatever the base says later.
        return this.playerParams.failCount != 0 || super.isPrepared();
    }

    @Override
    public boolean isPlaying() {
        return VideoPlayer.PlaybackState.PLAYING.equals(this.playerState);
    }

    @Override
    public void reset() {
        // Unlike release, apiReady and htmlLoading are kept, so the next setDataSource can cue
        // straight into the page that is already loaded.
        super.reset();
        videoUrl = null;
        playerState = VideoPlayer.PlaybackState.NONE;
        hasStarted = false;
        firstPlayReported = false;
        urlParams = null;
        Logger.verbose("VIDEO.YoutubeWebPlayer", "[reset]");
    }

    @Override
    public void setDataSource(String dataSource, Map<String, String> headers) {
        Logger.verbose("VIDEO.YoutubeWebPlayer", "[setUrl] " + dataSource);
        // Per-source flags are cleared so onPrepared and onFirstFrameRender fire again for the new
        // URL.
        loadSuppressed = false;
        hasStarted = false;
        firstPlayReported = false;
        videoUrl = dataSource;
        // With the API ready the video is cued at once; otherwise the page is loaded and the URL
        // and headers wait for LoadVideoTask.
        if (apiReady) {
            cueVideo2(dataSource, headers);
        } else if (!htmlLoading) {
            apiReady = false;
            urlParams = headers;
            // Page content comes from getHTMLContent, which is an empty string if reading the
            // resource failed.
            webView.loadDataWithBaseURL("http://www.youtube.com", getHTMLContent(), "text/html", "utf-8", null);
            htmlLoading = true;
            Logger.verbose("VIDEO.YoutubeWebPlayer", "[loadHtml]");
        }
    }

    @Override
    public void start() {
        // Play is sent only after the page's first state change for this source; the listener
        // dispatch below runs either way.
        if (apiReady && hasStarted) {
            Logger.verbose("VIDEO.YoutubeWebPlayer", "[start]");
            webView.evaluateJavascript("onVideoPlay()", null);
        }
        if (this.stateListener != null) {
            // Assumes stateListener is a MediaPlayerListener; any other type throws
            // ClassCastException.
            MediaPlayerListener callback = (MediaPlayerListener) this.stateListener;
            Logger.info("VIDEO.MediaPlayer", "[onStart]");
            // Posts code 10000 to the host on the UI thread; the PAUSED and ENDED events post
            // 10011 and 10002 in the same way.
            VideoPlayerView.dispatchOnUiThread(callback.host, 10000, null);
        }
    }

    @Override
    public void pause() {
        if (apiReady) {
            Logger.verbose("VIDEO.YoutubeWebPlayer", "[pause]");
            webView.evaluateJavascript("onVideoPause()", null);
        }
    }

    @Override
    public void seekTo(int mSec) {
        if (apiReady) {
            Logger.verbose("VIDEO.YoutubeWebPlayer", "[seekTo] " + mSec);
            webView.evaluateJavascript("onSeekTo(" + mSec + ")", null);
            // Raised only when a seek was actually sent to the page.
            seekPending = true;
        }
    }

    @Override
    public void stop() {
        super.stop();
        // When the API is not ready, videoUrl is cleared instead, so the pending LoadVideoTask
        // hands cueVideo2 no URL and nothing is cued.
        if (apiReady) {
            Logger.verbose("VIDEO.YoutubeWebPlayer", "[stop]");
            webView.evaluateJavascript("onVideoStop()", null);
        } else {
            videoUrl = null;
        }
    }

    @Override
    public String getDataSourceUrl() {
        return videoUrl;
    }

    /**
     * Ignores blank URLs. Example: url abc with headers {start_seconds: "30"} sends
     * cueVideo('abc',30); with no headers the start is 0.
     */
    public final void cueVideo2(String url, Map<String, String> headers) {
        if (!SystemUtil.isNotBlank(url)) {
            return;
        }
        int startSeconds = 0;
        if (headers != null && headers.containsKey("start_seconds")) {
            // A start_seconds value that is not an integer makes Integer.valueOf throw
            // NumberFormatException out of this method.
            startSeconds = Integer.valueOf(headers.get("start_seconds"));
        }
        Logger.verbose("VIDEO.YoutubeWebPlayer", "[executePlay]");
        // Escape the url so it cannot leave the JavaScript string literal
        String escapedUrl = url.replace("\\", "\\\\").replace("'", "\\'");
        webView.evaluateJavascript("cueVideo('" + escapedUrl + "'," + startSeconds + ")", null);
    }

    /**
     * Reads the raw ytplayer resource line by line, joining the lines with \n, then replaces each
     * bracketed placeholder with the String.valueOf text of a CacheConfig value and sets a fixed
     * black background; any exception gives an empty string.
     */
    private String getHTMLContent() {
        InputStream inputStream = null;
        StringBuilder htmlStr = new StringBuilder("");
        try {
            Resources res = context.getResources();
            inputStream = res.openRawResource(R.raw.ytplayer);
            if (inputStream != null) {
                InputStreamReader inputreader = new InputStreamReader(inputStream, "utf-8");
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;
                while ((line = buffreader.readLine()) != null) {
                    htmlStr.append(line).append("\n");
                }
                // The stream is closed here and again in finally through closeQuietly.
                inputStream.close();
                String contentStr = htmlStr.toString();
                contentStr = contentStr.replace("[BG_COLOR]", "#000000");
                contentStr = contentStr.replace("[AUTO_PLAY]", String.valueOf(playerParams.autoPlay));
                contentStr = contentStr.replace("[AUTO_HIDE]", String.valueOf(playerParams.cacheEnabled));

                contentStr = contentStr.replace("[REL]", String.valueOf(playerParams.downloadCount));
                contentStr = contentStr.replace("[SHOW_INFO]", String.valueOf(playerParams.lastCleanTime));

                contentStr = contentStr.replace("[ENABLE_JS_API]", String.valueOf(playerParams.preloadEnabled));

                contentStr = contentStr.replace("[DISABLE_KB]", String.valueOf(playerParams.maxConcurrent));
                contentStr = contentStr.replace("[IV_LOAD_POLICY]", String.valueOf(playerParams.maxRetry));
                // String.valueOf turns a null homeUrl into the text null inside the page.
                contentStr = contentStr.replace("[ORIGIN]", String.valueOf(playerParams.homeUrl));
                contentStr = contentStr.replace("[FS]", String.valueOf(playerParams.videoQuality));
                // Uses getFailCount() rather than the failCount field.
                contentStr = contentStr.replace("[CONTROLS]", String.valueOf(playerParams.getFailCount()));
                Logger.info("VIDEO.YoutubeWebPlayer", contentStr);
                return contentStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SystemUtil.closeQuietly(inputStream);
        }
        return "";
    }

    public static class JsBridge implements JsHandler {

        final YoutubeWebPlayer outer;

        JsBridge(YoutubeWebPlayer out) {
            this.outer = out;
        }

        /**
         * Handles one named page event and updates the player's state, timing and listeners; every
         * event returns true, and so does a blank name.
         */
        public boolean handleJsEvent(String name, String data) {
            if (!SystemUtil.isBlank(name)) {
                if ("onReady".equals(name)) {
                    // Only the first onReady posts LoadVideoTask to the view's queue; apiReady is
                    // set after this check, so later onReady events do not cue again.
                    if (!outer.apiReady && outer.webView != null && outer.webView.getView() != null) {
                        outer.webView.getView().post(new LoadVideoTask(this));
                    }
                    outer.apiReady = true;
                    Logger.verbose("VIDEO.YoutubeWebPlayer", "[onReady] " + data);
                } else if ("onStateChange".equals(name)) {
                    // State changes are ignored while no URL is set, as during the empty preload
                    // or after stop before the page was ready.
                    if (!SystemUtil.isBlank(outer.videoUrl)) {
                        Logger.verbose("VIDEO.YoutubeWebPlayer", "[onStateChange] " + data);
                        if (outer.stateListener != null) {
                            ((MediaPlayerListener) outer.stateListener).onPlayingChanged(outer, "PLAYING".equals(data), "BUFFERING".equals(data));
                        }
                        // The first state of a source triggers onPrepared; its flag is the
                        // negation of isPrepared, so it is false whenever failCount is nonzero.
                        if (!outer.hasStarted) {
                            outer.hasStarted = true;
                            if (outer.preparedListener != null) {
                                ((MediaPlayerListener) outer.preparedListener).onPrepared(outer, !outer.isPrepared());
                            }
                        }
                        // UNSTARTED is matched without regard to case and the other states
                        // exactly; any unknown value leaves the state at NONE.
                        if ("UNSTARTED".equalsIgnoreCase(data)) {
                            outer.playerState = VideoPlayer.PlaybackState.UNSTARTED;
                        } else if ("PLAYING".equals(data)) {
                            outer.playerState = VideoPlayer.PlaybackState.PLAYING;
                            if (outer.stateListener != null) {
                                ((MediaPlayerListener) outer.stateListener).onPlay(outer);

                                // Set only when a stateListener exists, so a PLAYING state with no
                                // listener does not use up the first-frame report.
                                if (!outer.firstPlayReported) {
                                    outer.firstPlayReported = true;
                                    ((MediaPlayerListener) outer.stateListener).onFirstFrameRender(outer);
                                }
                            }
                        } else if ("BUFFERING".equals(data)) {
                            outer.playerState = VideoPlayer.PlaybackState.BUFFERING;
                            if (outer.bufferingListener != null) {
                                MediaPlayerListener callback = (MediaPlayerListener) outer.bufferingListener;
                            }
                        } else if ("PAUSED".equals(data)) {
                            outer.playerState = VideoPlayer.PlaybackState.PAUSED;
                            if (outer.stateListener != null) {
                                MediaPlayerListener callback = (MediaPlayerListener) outer.stateListener;
                                Logger.info("VIDEO.MediaPlayer", "[onPause]");
                                VideoPlayerView.dispatchOnUiThread(callback.host, 10011, null);
                            }
                        } else if ("ENDED".equals(data)) {
                            outer.playerState = VideoPlayer.PlaybackState.ENDED;
                            if (outer.completionListener != null) {
                                MediaPlayerListener callback = (MediaPlayerListener) outer.completionListener;
                                Logger.info("VIDEO.MediaPlayer", "[onCompletion]");
                                VideoPlayerView.dispatchOnUiThread(callback.host, 10002, null);
                            }
                        } else if ("CUED".equals(data)) {
                            outer.playerState = VideoPlayer.PlaybackState.CUED;
                        } else {
                            outer.playerState = VideoPlayer.PlaybackState.NONE;
                        }
                    }
                } else if ("onPlaybackQualityChange".equals(name)) {
                    Logger.verbose("VIDEO.YoutubeWebPlayer", "[onPlaybackQualityChange] " + data);
                } else if ("onError".equals(name)) {
                    handleError(data);
                } else if ("duration".equals(name)) {
                    if (!SystemUtil.isBlank(data)) {
                        int durationI;
                        try {
                            // The fraction is cut toward zero, so "123.9" gives 123; unparsable
                            // text gives 0.
                            durationI = (int) Double.parseDouble(data);
                        } catch (Exception e) {
                            durationI = 0;
                        }
                        outer.duration = durationI;
                        Logger.verbose("VIDEO.YoutubeWebPlayer", "[duration] " + outer.duration);
                    }
                } else if ("logs".equals(name)) {
                    Logger.verbose("VIDEO.YoutubeWebPlayer", "[logs] " + data);
                } else if ("currentSeconds".equals(name)) {
                    if (!SystemUtil.isBlank(data)) {
                        int progressI;
                        try {
                            // Same parsing as duration: "12.7" gives 12 and bad text gives 0.
                            progressI = (int) Double.parseDouble(data);
                        } catch (Exception e) {
                            progressI = 0;
                        }
                        outer.currentPosition = progressI;
                        if (outer.progressListener != null) {
                            // The first report after a seek only clears the flag; later reports
                            // are passed to onSeekComplete.
                            if (outer.seekPending) {
                                outer.seekPending = false;
                            } else {
                                ((MediaPlayerListener) outer.progressListener).onSeekComplete(outer, progressI);
                            }
                        }
                    }
                }
            }
            return true;
        }

        /**
         * Used for both onError events and WebClient's API-load-failure URL.
         */
        public void handleError(String data) {
            // A failure before onReady clears htmlLoading so the next setDataSource loads the page
            // again.
            if (!outer.apiReady) {
                outer.htmlLoading = false;
            }
            // Errors during the constructor's preload stop here after htmlLoading is cleared and
            // are not reported.
            if (outer.loadSuppressed) {
                return;
            }
            if (outer.stateListener != null) {
                ((MediaPlayerListener) outer.stateListener).onPlayingChanged(outer, false, false);
            }
            Logger.verbose("VIDEO.YoutubeWebPlayer", "[onError] " + data);
            // Reported with code 1002 and the raw error text or URL.
            if (outer.errorListener != null) {
                ((MediaPlayerListener) outer.errorListener).onError(outer, 1002, data);
            }
        }
    }
}
