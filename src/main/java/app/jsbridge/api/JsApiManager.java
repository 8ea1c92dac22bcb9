/*
 * Routes JavaScript bridge requests to handlers registered by namespace. registerHandler creates
 * the map on first use and keeps one handler per namespace. dispatch asks the optional interceptor
 * first, then calls the matching handler, or notFoundHandler when there is no match or no map. One
 * shared instance lives in JsApiManagerHolder and is reached through the companion.
 */
package app.jsbridge.api;

import app.jsbridge.handler.JsApiHandler;
import com.garrovan.business.reader.jsbridge.JSResponse;
import com.uc.sdk.ulog.LogInternal;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class JsApiManager {

    /**
     * Null until the first registerHandler; dispatch treats null like an empty map.
     */
    public Map<String, JsApiHandler> handlers;

    public final JsApiHandler notFoundHandler = new NamespaceNotFoundHandler();

    public JsRequestInterceptor interceptor;
    public Map<String, String> extras = new LinkedHashMap();
    public static final JsApiManagerCompanion companion = new JsApiManagerCompanion(null);

    public interface JsRequestInterceptor {
        boolean intercept(JsRequest jsRequest);
    }

    public static final class JsApiManagerHolder {
        public static final JsApiManagerHolder holder = new JsApiManagerHolder();

        public static final JsApiManager instance = new JsApiManager(null);

        public final JsApiManager getInstance() {
            return instance;
        }
    }

    public static final class JsApiManagerCompanion {
        public JsApiManagerCompanion(DefaultConstructorMarker marker) {
        }

        public final JsApiManager getInstance() {
            return JsApiManagerHolder.holder.getInstance();
        }
    }

    public JsApiManager(DefaultConstructorMarker marker) {
        LogInternal.i("JSApiManager", "create");
    }

    public final void registerHandler(String nameSpace, JsApiHandler handler) {
        if (nameSpace == null) {
            Intrinsics.checkNotNullParameter(nameSpace, "nameSpace");
            throw null;
        }
        if (handler == null) {
            Intrinsics.checkNotNullParameter(handler, "handler");
            throw null;
        }
        if (this.handlers == null) {
            this.handlers = new HashMap();
        }
        Map<String, JsApiHandler> map = this.handlers;
        if (map != null) {
            // Registering the same namespace again replaces the earlier handler.
            map.put(nameSpace, handler);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Hands the request to the handler of its namespace, or to notFoundHandler. An interceptor that
     * returns true has taken the request, and there is no response.
     */
    public final JSResponse dispatch(JsRequest request) throws Exception {
        if (this.interceptor != null && this.interceptor.intercept(request)) {
            return null;
        }
        // A null nameSpace never matches, since registerHandler rejects null keys. For example, a
        // request in namespace ui with no handler for ui gets the not-found response.
        JsApiHandler handler = this.handlers != null ? this.handlers.get(request.nameSpace) : null;
        return (handler != null ? handler : this.notFoundHandler).handleRequest(request);
    }
}
