// Stand-in for the UC WebView: a frame around a platform android.webkit.WebView, so the core is the system one (type 2).
package com.uc.webview.export;

import android.content.Context;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {
    public static final int CORE_TYPE_SYSTEM = 2;

    private final android.webkit.WebView core;
    private final WebSettings settings;

    public WebView(Context context) {
        super(context);
        core = new android.webkit.WebView(context);
        addView(core, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(core.getSettings());
    }

    /**
     * Always the system core type in this stub, since it only wraps the platform WebView; the UC
     * SDK reports whichever core it actually loaded.
     */
    public static int getCoreType() {
        return CORE_TYPE_SYSTEM;
    }

    public int getCurrentViewCoreType() {
        return CORE_TYPE_SYSTEM;
    }

    public WebSettings getSettings() {
        return settings;
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        super.setHorizontalScrollBarEnabled(enabled);
        if (core != null) {
            core.setHorizontalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        if (core != null) {
            core.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (core != null) {
            core.setBackgroundColor(color);
        }
    }

    public void setWebChromeClient(WebChromeClient client) {
        core.setWebChromeClient(client);
    }

    public void setWebViewClient(WebViewClient client) {
        core.setWebViewClient(client);
    }

    public void loadUrl(String url) {
        core.loadUrl(url);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        core.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        core.evaluateJavascript(script, resultCallback);
    }

    public void onPause() {
        core.onPause();
    }

    public void destroy() {
        removeView(core);
        core.destroy();
    }
}
