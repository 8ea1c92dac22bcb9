/*
 * Interceptor that handles two parameter markers on outgoing requests. If the ig_app_param header
 * is absent but the URL has a non-empty uc_param_str query parameter, the URL is rewritten through
 * AppUrlParams.expander. If the header is present, only the header is removed and the URL is left
 * as it is. Otherwise the request is forwarded untouched. The chain is cast to OkHttp's
 * RealInterceptorChain.
 */
package app.net.timing;

import app.url.params.AppUrlParams;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

public final class ParamInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (chain == null) {
            Intrinsics.checkNotNullParameter(chain, "chain");
            throw null;
        }
        okhttp3.internal.http.RealInterceptorChain realChain = (okhttp3.internal.http.RealInterceptorChain) chain;
        Request request = realChain.request();
        CharSequence igParam = request.header("ig_app_param");
        CharSequence ucParam = request.url().queryParameter("uc_param_str");

        // Null and empty count alike, so a header set to an empty string does not trigger the
        // stripping branch.
        boolean igParamEmpty = igParam == null || igParam.length() == 0;
        boolean ucParamEmpty = ucParam == null || ucParam.length() == 0;

        // Example: no header plus ?uc_param_str=x comes here; the header plus ?uc_param_str=x
        // skips expansion and falls through to the stripping branch.
        if (igParamEmpty && !ucParamEmpty) {
            String expandedUrl = AppUrlParams.expander.addParams(request.url().toString());
            Request.Builder builder = new Request.Builder(request);
            builder.url(expandedUrl);

            return realChain.proceed(builder.build());
        }
        if (!igParamEmpty) {
            if (request == null) {
                Intrinsics.checkNotNullParameter(request, "request");
                throw null;
            }
            new LinkedHashMap<>();
            HttpUrl url = request.url();
            String method = request.method();
            RequestBody body = request.body();
            LinkedHashMap tags;
            // Tags are copied and frozen again so the rebuilt Request keeps the original tags.
            if (request.getTags$okhttp().isEmpty()) {
                tags = new LinkedHashMap<>();
            } else {
                Map requestTags = request.getTags$okhttp();
                if (requestTags == null) {
                    Intrinsics.checkNotNullParameter(requestTags, "$this$toMutableMap");
                    throw null;
                }
                tags = new LinkedHashMap<>(requestTags);
            }
            // rebuild the request without the ig_app_param header
            Headers.Builder headers = request.headers().newBuilder();
            // removeAll drops every ig_app_param value, not just the first.
            headers.removeAll("ig_app_param");
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            Headers newHeaders = headers.build();
            Map immutableTags = okhttp3.internal.Util.toImmutableMap(tags);
            request = new Request(url, method, newHeaders, body, immutableTags);
        }

        return realChain.proceed(request);
    }
}
