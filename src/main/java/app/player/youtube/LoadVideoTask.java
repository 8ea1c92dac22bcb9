/*
 * Deferred cue step run on the web view's UI queue: it hands the owning player's stored URL and
 * parameters to cueVideo2, or does nothing when the web view is null.
 */
package app.player.youtube;

/**
 * Load YouTube video task.
 */
public class LoadVideoTask implements Runnable {

    public final YoutubeWebPlayer.JsBridge bridge;

    public LoadVideoTask(YoutubeWebPlayer.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        if (bridge.outer.webView != null) {
            bridge.outer.cueVideo2(bridge.outer.videoUrl, bridge.outer.urlParams);
        }
    }
}
