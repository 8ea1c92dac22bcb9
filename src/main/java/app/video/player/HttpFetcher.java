/*
 * Sends an HttpRequest asynchronously through the shared OkHttp client. The url and headers are
 * copied onto a request builder, the call is enqueued, and FetchCallback turns the outcome into
 * onResponse or onError on the given callback. The method returns before any network work
 * completes.
 */
package app.video.player;

import app.callback.LogSink;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.net.http.client.provider.ClientProvider;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class HttpFetcher implements LogSink {
    @Override
    public void request(HttpRequest httpRequest, HttpCallback httpCallback) {
        // A null request is dropped silently and the callback is never invoked.
        if (httpRequest != null) {
            OkHttpClient client = ClientProvider.getClient();
            Request.Builder builder = new Request.Builder();
            String url = httpRequest.url;
            Intrinsics.checkExpressionValueIsNotNull(url, "it.url");
            builder.url(url);
            Map<String, String> paramMap = httpRequest.headers;
            Intrinsics.checkExpressionValueIsNotNull(paramMap, "request.paramMap");
            // Each request param is passed on to the request builder
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                Intrinsics.checkExpressionValueIsNotNull(key, "key");
                Intrinsics.checkExpressionValueIsNotNull(value, "value");
                // header() replaces rather than appends, so each map key yields exactly one
                // header.
                builder.header(key, value);
            }
            // Only url and headers reach the builder, so OkHttp sends its default GET.
            Call newCall = client.newCall(builder.build());
            FetchCallback fetchCallback = new FetchCallback(httpRequest, httpCallback);
            newCall.enqueue(fetchCallback);
        }
    }
}
