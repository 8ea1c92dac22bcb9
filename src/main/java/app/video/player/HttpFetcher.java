package app.video.player;

import app.base.net.http.client.ClientProvider;
import app.sdk.core.HttpClient;
import app.sdk.core.HttpRequest;

import java.util.Map;

import w.w.c.i;

import y.a0_2;
import y.c0_2;
import y.d0;

public final class HttpFetcher implements HttpClient {
    @Override
    public void fetch(HttpRequest httpRequest, HttpClient.HttpCallback httpCallback) {
        if (httpRequest != null) {
            a0_2 client = ClientProvider.getClient();
            d0.a builder = new d0.a();
            String url = httpRequest.url;
            i.a((Object) url, "it.url");
            builder.b(url);
            Map<String, String> paramMap = httpRequest.paramMap;
            i.a(paramMap, "request.paramMap");
            // Each request param is passed on to the request builder
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                i.a((Object) key, "key");
                i.a((Object) value, "value");
                builder.a(key, value);
            }
            // The call runs asynchronously; its result reaches httpCallback only through
            // FetchCallback.
            y.f newCall = client.a(builder.a());
            FetchCallback fetchCallback = new FetchCallback(httpRequest, httpCallback);
            ((c0_2) newCall).a(fetchCallback);
        }
    }
}
