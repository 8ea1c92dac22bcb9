package app.jsbridge.dialog;

import app.core.base.web.WebViewRegistry;
import app.jsbridge.api.JsRequest;
import app.json.GsonHolder;
import com.garrovan.business.reader.jsapi.BizJSApiHandler;

/**
 * Answers a page's "shortLink" call: the short link, as a JSON string, goes to the page's onSuccess
 * event; no link goes to onFail.
 */
public final class ShortLinkCallback implements app.share.shortlink.ShortLinkCallback {
    public final String longUrl;
    public final JsRequest request;
    public final BizJSApiHandler.ShorLinkEntity entity;

    public ShortLinkCallback(String longUrl, JsRequest request, BizJSApiHandler.ShorLinkEntity entity) {
        this.longUrl = longUrl;
        this.request = request;
        this.entity = entity;
    }

    @Override
    public void onSuccess(String shortLink) {
        BizJSApiHandler.ShortLinkEvent events = entity.getEvents();
        if (events == null) {
            return;
        }
        if (shortLink == null || shortLink.isEmpty()) {
            WebViewRegistry.send(request.webView, events.getOnFail(), "");
        } else {
            WebViewRegistry.send(request.webView, events.getOnSuccess(), GsonHolder.gson.toJson(shortLink));
        }
    }
}
