/*
 * Maps the share SDK's four outcomes to the event callback names the page supplied in ShareData.
 * Each one is sent through WebViewRegistry with an empty payload.
 */
package app.jsbridge.dialog;

import app.core.base.web.WebViewRegistry;
import app.jsbridge.api.JsRequest;
import com.garrovan.business.reader.jsapi.BizJSApiHandler;
import com.uc.base.share.ShareCallback;

/**
 * Reports the outcome of a page's "share" call to the page's share events (onSelect, onSuccess,
 * onFail, onCancel). A share without events reports nothing.
 */
public final class JsShareCallback implements ShareCallback {
    public final JsRequest request;
    public final BizJSApiHandler.ShareData shareData;

    public JsShareCallback(JsRequest request, BizJSApiHandler.ShareData shareData) {
        this.request = request;
        this.shareData = shareData;
    }

    /**
     * The payload is always empty, and the callback name is whatever the page put in its events,
     * which may be null for an event it did not set.
     */
    private void send(String callback) {
        if (shareData.getEvents() != null) {
            WebViewRegistry.send(request.webView, callback, "");
        }
    }

    /**
     * The outcome's arguments (event, layer, codes, package, class, message) are not forwarded;
     * the page only learns which of the four events fired.
     */
    @Override
    public void onShareEvent(int event, int layer, String pkgName, String clsName) {
        if (shareData.getEvents() != null) {
            send(shareData.getEvents().getOnSelect());
        }
    }

    @Override
    public void onShareCancel(int cancelCode, String pkgName, String clsName) {
        if (shareData.getEvents() != null) {
            send(shareData.getEvents().getOnCancel());
        }
    }

    @Override
    public void onShareFail(int errorCode, String pkgName, String clsName, String errorMsg) {
        if (shareData.getEvents() != null) {
            send(shareData.getEvents().getOnFail());
        }
    }

    @Override
    public void onShareSuccess(String pkgName, String clsName) {
        if (shareData.getEvents() != null) {
            send(shareData.getEvents().getOnSuccess());
        }
    }
}
