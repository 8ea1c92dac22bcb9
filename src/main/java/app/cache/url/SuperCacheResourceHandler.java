/*
 * Supplies the app-wide CacheDebugServer for WebView resources. It is always enabled and bound to
 * the application context. The instance is a static field of the nested holder class, so it is
 * built when that class is first used. The companion's getInstance and the holder's getInstance
 * both return that same object. WebRequestAdapter presents a WebResourceRequest through Formatter2
 * with its URL normalised.
 */
package app.cache.url;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import app.bundle.support.Formatter2;
import app.bundle.update.CacheDebugServer;
import app.url.params.UrlNormalizer;
import app.util.SystemUtil;

import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SuperCacheResourceHandler<R> extends CacheDebugServer<R> {
    /**
     * Created with this class; the handler itself is created separately in ResourceHandlerHolder.
     */
    public static final ResourceHandlerCompanion companion = new ResourceHandlerCompanion(null);

    public static final class ResourceHandlerHolder {
        public static final ResourceHandlerHolder holder = new ResourceHandlerHolder();
        public static final CacheDebugServer<WebResourceResponse> instance = new SuperCacheResourceHandler<>(null);

        public final CacheDebugServer<WebResourceResponse> getInstance() {
            return instance;
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public static final class ResourceHandlerCompanion {
        public ResourceHandlerCompanion(DefaultConstructorMarker marker) {
        }

        public final CacheDebugServer<WebResourceResponse> getInstance() {
            return ResourceHandlerHolder.holder.getInstance();
        }
    }

    public SuperCacheResourceHandler(DefaultConstructorMarker marker) {
    }

    public SuperCacheResourceHandler() {
    }

    /**
     * Returns SystemUtil.appContext. The Kotlin check throws if it has not been set yet.
     */
    @Override
    public Context getContext() {
        Context context = SystemUtil.appContext;
        Intrinsics.checkExpressionValueIsNotNull(context, "ApplicationContext.get()");
        return context;
    }

    public static final class WebRequestAdapter implements Formatter2 {
        public final WebResourceRequest request;

        public WebRequestAdapter(WebResourceRequest webResourceRequest) {
            if (webResourceRequest == null) {
                Intrinsics.checkNotNullParameter(webResourceRequest, "request");
                throw null;
            }
            this.request = webResourceRequest;
        }

        /**
         * The normalised URL is recomputed on each call. getShrankUrl returns this same value, so
         * no shorter form is produced.
         */
        public String getUrl() {
            return UrlNormalizer.sanitizer.normalizeUrl(this.request.getUrl().toString());
        }

        public String getShrankUrl() {
            return getUrl();
        }

        /**
         * Null headers from the WebView request fail the Kotlin check with an exception.
         */
        public Map<String, String> getHeaders() {
            Map<String, String> requestHeaders = this.request.getRequestHeaders();
            Intrinsics.checkExpressionValueIsNotNull(requestHeaders, "request.requestHeaders");
            return requestHeaders;
        }
    }
}
