/*
 * Bridges page calls into native handlers. The constructor registers six namespace handlers on the
 * shared JsApiManager once. invoke() moves each call from the bridge thread onto the WebView's
 * thread, and call() builds a JsRequest, dispatches it and sends the serialized response back to
 * the page. Activity and fragment are held weakly, so a request may carry null for either once
 * they are gone.
 */
package app.jsbridge.api;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.garrovan.business.reader.jsapi.BizJSApiHandler;
import com.garrovan.business.reader.jsapi.DefaultWebviewBehaviorJSApiHandler;
import com.garrovan.business.reader.jsapi.LogJSApiHandler;
import com.garrovan.business.reader.jsapi.UIBehaviorJSApiHandler;
import com.garrovan.business.reader.jsbridge.JSResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.uc.alibuy.business.reader.jsapi.DeviceJSApiHandler;
import com.uc.alibuy.business.reader.jsapi.RouterJSApiHandler;
import com.uc.sdk.ulog.LogInternal;

import java.lang.ref.WeakReference;

import app.core.base.web.WebViewRegistry;
import app.json.GsonHolder;

/**
 * The page's "JSBridgeService" object. A page calls
 * JSBridgeService.invoke(nameSpace, methodName, argsJson, callbackName); the call runs on the main
 * thread through JsApiManager, and the response JSON {success, errorCode, errorMessage, data} goes to
 * the page's global function callbackName, when one is given.
 */
public final class JsBridgeService {
    private final WebView webView;
    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;

    public JsBridgeService(WebView webView, Activity activity, Fragment fragment) {
        this.webView = webView;
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
        registerHandlers(JsApiManager.companion.getInstance());
    }

    private static synchronized void registerHandlers(JsApiManager manager) {
        // A non-null handler map is taken as registration already done, so later bridges reuse the
        // same handlers. The method is synchronized so that two bridges built at once do not both
        // register.
        if (manager.handlers != null) {
            return;
        }
        manager.registerHandler("biz", new BizJSApiHandler());
        manager.registerHandler("ui", new UIBehaviorJSApiHandler());
        manager.registerHandler("webview", new DefaultWebviewBehaviorJSApiHandler());
        manager.registerHandler("log", new LogJSApiHandler());
        manager.registerHandler("device", new DeviceJSApiHandler());
        manager.registerHandler("router", new RouterJSApiHandler());
    }

    /**
     * JavascriptInterface methods are called on a background thread, while WebView calls must run
     * on the WebView's own thread, so the work is posted there.
     */
    @JavascriptInterface
    public void invoke(final String nameSpace, final String methodName, final String args, final String callbackId) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                call(nameSpace, methodName, args, callbackId);
            }
        });
    }

    /** Runs one call on the calling (main) thread and answers the page; returns the response. */
    public JSResponse call(String nameSpace, String methodName, String args, String callbackId) {
        JsRequest request = new JsRequest();
        request.nameSpace = nameSpace;
        request.methodName = methodName;
        request.callbackId = callbackId;
        request.webView = webView;
        request.activity = activityRef.get();
        request.fragment = fragmentRef.get();
        JSResponse response;
        try {
            // Empty or missing args leave request.args as JsRequest sets it. Args that parse to an
            // array or a primitive set it to null, so handlers only ever see a JSON object.
            if (!TextUtils.isEmpty(args)) {
                JsonElement parsed = JsonParser.parseString(args);
                request.args = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            }
            response = JsApiManager.companion.getInstance().dispatch(request);
        } catch (Exception e) {
            LogInternal.e("JSBridgeService", "call " + nameSpace + "." + methodName + " failed: " + e);
            response = new JSResponse(request);
            response.setSuccess(false);
            response.setErrorMessage(String.valueOf(e.getMessage()));
        }
        // A null dispatch result, or a call without a callback name, sends nothing to the page;
        // the response is still returned to a direct caller.
        if (response != null && !TextUtils.isEmpty(callbackId)) {
            WebViewRegistry.Companion.invokeCallback(webView, callbackId, GsonHolder.gson.toJson(response));
        }
        return response;
    }
}
