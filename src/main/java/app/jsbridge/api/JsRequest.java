/*
 * Holds one bridge call: namespace, method name, JSON args, callback id, and the WebView, activity
 * and fragment it came from. The caller sets all of these fields.
 */
package app.jsbridge.api;

import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

public final class JsRequest {
    public Activity activity;
    public String callbackId;
    public JsonObject args;
    public Fragment fragment;
    public String methodName;
    public String nameSpace;
    public WebView webView;

    public final String getCallbackId() {
        return callbackId;
    }
}
