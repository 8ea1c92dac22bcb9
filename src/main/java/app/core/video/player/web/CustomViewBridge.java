package app.core.video.player.web;

import android.webkit.WebChromeClient;

import web.player.WebViewAdapter;

/**
 * Holds the callback of the web view's custom (full screen) view, so the player can dismiss it.
 */
public class CustomViewBridge implements WebViewAdapter.CustomViewHolder {
    public final WebChromeClient.CustomViewCallback callback;

    public CustomViewBridge(WebChromeClient.CustomViewCallback callback) {
        this.callback = callback;
    }
}
