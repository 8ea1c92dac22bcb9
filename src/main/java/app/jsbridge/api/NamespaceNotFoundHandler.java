/*
 * Answers requests whose namespace has no handler with a failed JSResponse built from the request.
 * For nameSpace ui the message reads JS Api namespace <ui> not found. A null nameSpace prints as
 * null inside the brackets.
 */
package app.jsbridge.api;

import app.jsbridge.handler.JsApiHandler;
import com.garrovan.business.reader.jsbridge.JSResponse;

import kotlin.jvm.internal.Intrinsics;

public final class NamespaceNotFoundHandler extends JsApiHandler {
    @Override
    public JSResponse handleRequest(JsRequest jsRequest) throws Exception {
        if (jsRequest != null) {
            JSResponse response = new JSResponse(jsRequest);
            response.setSuccess(false);
            StringBuilder sb = new StringBuilder();
            sb.append("JS Api namespace <");
            sb.append(jsRequest.nameSpace);
            sb.append(">");
            sb.append(" not found.");
            response.setErrorMessage(sb.toString());
            return response;
        }
        Intrinsics.checkNotNullParameter(jsRequest, "request");
        throw null;
    }
}
