package app.core.base.web;

import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.jsbridge.api.AnswerLogger;
import io.reactivex.Observable;

/**
 * The live web views, by the index each got when it registered, and the calls into their pages:
 * a callback or event name from the page is called as a global function with the data as its
 * argument (a JS expression, usually JSON).
 */
public final class WebViewRegistry {
    private static final WebViewRegistry registry = new WebViewRegistry();

    public final Map<Integer, WeakReference<WebView>> webViewRefs = new ConcurrentHashMap<>();
    public final Map<Integer, WeakReference<WebView>> webViews = webViewRefs;
    public int webViewCount;

    public static WebViewRegistry getInstance() {
        return registry;
    }

    /** Index of a registered web view, or -1. */
    public int indexOf(WebView webView) {
        for (Map.Entry<Integer, WeakReference<WebView>> e : webViewRefs.entrySet()) {
            if (e.getValue().get() == webView) {
                return e.getKey();
            }
        }
        return -1;
    }

    /** The url to load for url: offline bundles are served by request interception, so url itself. */
    public String getCacheUrl(String url) {
        return url;
    }

    /** Emits the url to load for url. */
    public Observable<String> byPassUrl(String url) {
        return Observable.just(getCacheUrl(url));
    }

    public static class JsBridgeInvoker {
        public void invokeCallback(final WebView webView, String callback, String data) {
            if (webView == null || TextUtils.isEmpty(callback)) {
                return;
            }
            final String script = "(function(){var f=window['" + callback.replace("\\", "\\\\").replace("'", "\\'")
                    + "'];if(typeof f==='function'){f(" + (data == null ? "" : data) + ");}})()";
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, AnswerLogger.INSTANCE);
                }
            });
        }

        public void sendEvent(WebView webView, String event, String data) {
            invokeCallback(webView, event, data);
        }

        public void evaluate(WebView webView, String callback, String data) {
            invokeCallback(webView, callback, data);
        }
    }

    public static final JsBridgeInvoker Companion = new JsBridgeInvoker();
    public static final JsBridgeInvoker companion = Companion;
    public static final JsBridgeInvoker instance = Companion;

    public static void send(WebView webView, String callback, String data) {
        Companion.invokeCallback(webView, callback, data);
    }

    public static void evaluate(WebView webView, String callback, String data) {
        Companion.invokeCallback(webView, callback, data);
    }
}
