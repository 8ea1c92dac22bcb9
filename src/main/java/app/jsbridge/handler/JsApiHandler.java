package app.jsbridge.handler;

import java.util.HashSet;
import java.util.Set;

import app.jsbridge.api.JsRequest;
import com.garrovan.business.reader.jsbridge.JSResponse;

/**
 * Base of the JS API handlers that JsApiManager keeps by namespace. A handler overrides handleRequest or
 * handle; one that overrides neither answers every method with a failure.
 */
public abstract class JsApiHandler {
    public final Set<String> allowedMethods = new HashSet<>();

    public JsApiHandler() {
        addAllowedMethods();
    }

    public void addAllowedMethods() {
    }

    public JSResponse handleRequest(JsRequest request) throws Exception {
        return handle(request);
    }

    public JSResponse handle(JsRequest request) {
        JSResponse response = new JSResponse(request);
        response.setSuccess(false);
        response.setErrorMessage("No such method.");
        return response;
    }
}
