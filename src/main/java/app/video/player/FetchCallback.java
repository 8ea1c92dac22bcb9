package app.video.player;

import app.http.HttpCallback;
import app.http.HttpError;
import app.http.HttpRequest;
import app.http.HttpResponse;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Adapts the client's async callback to HttpClient.HttpCallback. A failed call arrives as onError
 * with code -1, a status outside 2xx as onError with that status, and a 2xx reply as onResponse.
 */
public final class FetchCallback implements Callback {
    public final HttpCallback callback;

    /**
     * The request is not kept.
     */
    public FetchCallback(HttpRequest httpRequest, HttpCallback httpCallback) {
        callback = httpCallback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(null, "call");
            throw null;
        } else if (e != null) {
            // A failed call is reported as an error with code -1 and the IOException's message
            HttpError httpError = new HttpError();
            httpError.code = -1;
            httpError.message = e.getMessage();
            HttpCallback httpCallback = callback;
            if (httpCallback != null) {
                httpCallback.onError(httpError);
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "e");
            throw null;
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (call == null) {
            Intrinsics.checkNotNullParameter(null, "call");
            throw null;
        } else if (response != null) {
            HttpResponse httpResponse = new HttpResponse();
            // Non-success status codes are delivered through onError with the status.
            int code = response.code();
            httpResponse.httpResponseCode = code;
            ResponseBody body = response.body();
            httpResponse.body = body != null ? body.string() : null;
            byte[] bytes = null;
            String bodyText = httpResponse.body;
            if (bodyText != null) {
                // bytes mirrors body and is encoded back from the string; a null body leaves bytes
                // null.
                bytes = bodyText.getBytes(kotlin.text.Charsets.UTF_8);
                Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
            }
            httpResponse.bytes = bytes;
            HttpCallback httpCallback = callback;
            // With a null callback the result is dropped without notice.
            if (httpCallback != null && !httpResponse.isSuccess()) {
                HttpError httpError = new HttpError();
                httpError.code = code;
                httpError.message = response.message();
                httpCallback.onError(httpError);
            } else if (httpCallback != null) {
                httpCallback.onResponse(httpResponse);
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "response");
            throw null;
        }
    }
}
