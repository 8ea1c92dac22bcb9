/*
 * Base for players backed by a web view adapter. The constructor rejects a null adapter, caches
 * its core type and installs a FullScreenListener bound to this player. Prepared and looping state
 * come straight from the adapter, video size is reported as 0, and release unloads and destroys
 * the adapter before nulling it. A pending custom-view callback stored through
 * assignCustomViewCallback is dismissed by prepare.
 */
package app.player.youtube;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;

import app.core.video.player.web.CustomViewBridge;
import web.player.WebViewAdapter;

public abstract class WebPlayer extends BasePlayer {

    public WebViewAdapter webView;

    public int webCoreType;

    public WebViewAdapter.CustomViewHolder customViewCallback;

    public WebPlayer(Context context, WebViewAdapter webView) {
        super(context);

        if (webView == null) {
            throw new IllegalArgumentException("webView can not be null");
        }

        this.webView = webView;

        this.webCoreType = this.webView.getWebCoreType();

        this.webView.setFullScreenListener(new FullScreenListener());
    }

    @Override
    public void prepare() {
        // Tells the web chrome that the custom view is hidden, then drops the holder so the
        // callback fires at most once.
        if (customViewCallback != null) {
            WebChromeClient.CustomViewCallback callback = ((CustomViewBridge) customViewCallback).callback;
            if (callback != null) {
                callback.onCustomViewHidden();
            }

            customViewCallback = null;
        }
    }

    @Override
    public boolean isPrepared() {
        return webView != null ? webView.isUseExternalUi() : false;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public boolean isLooping() {
        return this.webView != null && this.webView.canMultiplex();
    }

    @Override
    public View getRenderView() {
        return this.webView != null ? this.webView.getView() : null;
    }

    @Override
    public void release() {
        super.release();

        // The page is replaced with about:blank and paused before destroy; nulling the field then
        // makes the null-checked accessors return their defaults.
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.onPause();
            webView.destroy();
            webView = null;
        }

        this.customViewCallback = null;
    }

    public static WebViewAdapter.CustomViewHolder assignCustomViewCallback(WebPlayer webPlayer,
            WebViewAdapter.CustomViewHolder customViewCallback) {
        webPlayer.customViewCallback = customViewCallback;
        return customViewCallback;
    }

    public class FullScreenListener implements WebViewAdapter.FullScreenListener {
        public final WebPlayer player = WebPlayer.this;
    }
}
