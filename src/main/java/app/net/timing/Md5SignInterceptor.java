/*
 * Interceptor that, for requests whose Authorization header is exactly "body", replaces that
 * header with an MD5-derived digest of the request body and forwards the rebuilt request. Every
 * other request passes through unchanged. The chain must be OkHttp's RealInterceptorChain, since
 * it is cast directly.
 */
package app.net.timing;

import app.util.SystemUtil;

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

public final class Md5SignInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (chain == null) {
            Intrinsics.checkNotNullParameter(chain, "chain");
            throw null;
        }
        okhttp3.internal.http.RealInterceptorChain realChain = (okhttp3.internal.http.RealInterceptorChain) chain;
        Request request = realChain.request();
        // The match is case-sensitive. A request with that header but no body is forwarded as it
        // is, still carrying "body".
        if (Intrinsics.areEqual("body", request.header("Authorization"))) {
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                // The body is written once into this buffer and again when the request is sent, so
                // it must support being written more than once.
                okio.Buffer buffer = new okio.Buffer();
                requestBody.writeTo(buffer);
                // md5HexOfBytes hashes the body bytes to hex, and md5String turns that text into
                // the header value.
                String md5String = SystemUtil.md5String(SystemUtil.md5HexOfBytes(buffer.readByteArray()));

                new LinkedHashMap<>();
                HttpUrl url = request.url();
                String method = request.method();
                RequestBody body = request.body();
                LinkedHashMap tags;
                // Tags are copied into a mutable map and frozen again for the new Request, so the
                // original request's tags survive the rebuild.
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
                // replace the Authorization header with the md5 of the body
                Headers.Builder headers = request.headers().newBuilder();
                Intrinsics.checkExpressionValueIsNotNull(md5String, "md5Hex");
                headers.set("Authorization", md5String);
                if (url == null) {
                    throw new IllegalStateException("url == null");
                }
                Headers newHeaders = headers.build();
                Map immutableTags = okhttp3.internal.Util.toImmutableMap(tags);
                return realChain.proceed(new Request(url, method, newHeaders, body, immutableTags));
            }
        }
        return realChain.proceed(request);
    }
}
