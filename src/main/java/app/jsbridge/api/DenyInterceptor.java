/*
 * An interceptor that never claims a request, so dispatch always continues to a handler.
 */
package app.jsbridge.api;

public final class DenyInterceptor implements JsApiManager.JsRequestInterceptor {
    @Override
    public boolean intercept(JsRequest jsRequest) {
        return false;
    }
}
