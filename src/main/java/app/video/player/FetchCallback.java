package app.video.player;

import app.sdk.core.HttpClient;
import app.sdk.core.HttpRequest;
import app.sdk.core.HttpResponse;

import java.io.IOException;

import w.w.c.i;

import y.g0;
import y.h0;

/**
 * Adapts the client's async callback to HttpClient.HttpCallback. onError is never called from
 * here: success and failure both arrive as onResponse.
 */
public final class FetchCallback implements y.g {
    public final HttpClient.HttpCallback callback;

    /**
     * The request is not kept.
     */
    public FetchCallback(HttpRequest httpRequest, HttpClient.HttpCallback httpCallback) {
        callback = httpCallback;
    }

    @Override
    public void a(y.f call, IOException iOException) {
        if (call == null) {
            i.a("call");
            throw null;
        } else if (iOException != null) {
            // A failed call is reported as an empty response
            HttpResponse httpResponse = new HttpResponse();
            // The IOException's message is dropped, so the receiver cannot tell a failed call from
            // an empty reply.
            HttpClient.HttpCallback httpCallback = callback;
            if (httpCallback != null) {
                httpCallback.onResponse(httpResponse);
            }
        } else {
            i.a("e");
            throw null;
        }
    }

    @Override
    public void a(y.f call, g0 response) throws IOException {
        if (call == null) {
            i.a("call");
            throw null;
        } else if (response != null) {
            HttpResponse httpResponse = new HttpResponse();
            // Non-success status codes are still delivered through onResponse.
            int code = response.e_3;
            h0 body = response.h_3;
            httpResponse.body = body != null ? body.o() : null;
            byte[] bArr = null;
            String str = httpResponse.body;
            if (str != null) {
                // bytes mirrors body and is encoded back from the string; a null body leaves bytes
                // null.
                bArr = str.getBytes(w.b0.a.a);
                i.a((Object) bArr, "(this as java.lang.String).getBytes(charset)");
            }
            httpResponse.bytes = bArr;
            HttpClient.HttpCallback httpCallback = callback;
            // With a null callback the result is dropped without notice.
            if (httpCallback != null) {
                httpCallback.onResponse(httpResponse);
            }
        } else {
            i.a("response");
            throw null;
        }
    }
}
