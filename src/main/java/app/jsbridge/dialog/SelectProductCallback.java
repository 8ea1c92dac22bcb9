package app.jsbridge.dialog;

import app.jsbridge.api.JsRequest;
import app.search.SelectProductManager;
import com.garrovan.business.reader.jsapi.BizJSApiHandler;

/**
 * The page's pending "selectProduct" call: SelectProductManager answers it through the page's
 * onSelect or onCancel event once the product screen returns.
 */
public final class SelectProductCallback implements SelectProductManager.SelectListener {
    public final BizJSApiHandler handler;
    public final JsRequest webHolder;
    public final BizJSApiHandler.SelectProductData eventHolder;

    public SelectProductCallback(BizJSApiHandler handler, JsRequest request, BizJSApiHandler.SelectProductData data) {
        this.handler = handler;
        this.webHolder = request;
        this.eventHolder = data;
    }
}
