/*
 * Builds the full url from the request, sends it through HttpClient and turns the reply into
 * FetchCallback calls. The reply text is parsed as JSON. status, message and the data object are
 * copied onto the HttpResponse, and data is converted with the shared Gson when the request names
 * a responseType. Transport errors, empty replies and parse failures all arrive as FetchError.
 */
package spacex.service.fetch;

import android.net.Uri;

import org.json.JSONObject;

import java.util.Map;

import app.biz.base.HostConfig;
import app.download.HttpClient;
import app.http.HttpCallback;
import app.http.HttpError;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.json.GsonHolder;

/**
 * Runs one experiment request against the app's server: a relative url is resolved on the base url,
 * params become the query, and the answer's data object (the {status, message, data} envelope) is
 * parsed into the request's responseType.
 */
public class FetchRunner {
    public void fetch(final HttpRequest request, final FetchCallback callback) {
        // A url starting with "http" (so https too) is kept; any other is joined to the base url,
        // so "exp/list" becomes base + "/exp/list".
        Uri.Builder builder = Uri.parse(request.url.startsWith("http") ? request.url
                : HostConfig.resolve(HostConfig.BASE_URL) + "/" + request.url).buildUpon();
        // Each param is added as a query parameter in the map's iteration order; null params add
        // none.
        if (request.params != null) {
            for (Map.Entry<String, String> e : request.params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        // The request object itself is changed to carry the final url.
        request.url = builder.build().toString();
        new HttpClient().request(request, new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // A reply with no text is reported as -1.
                if (response.text == null) {
                    callback.onError(new FetchError(-1, "no answer"));
                    return;
                }
                try {
                    JSONObject reply = new JSONObject(response.text);
                    // The HTTP code is set to 200 here, after the reply text has been read.
                    response.httpResponseCode = 200;
                    // optInt and optString give 0 and "" when status or message is missing.
                    response.code = reply.optInt("status");
                    response.message = reply.optString("message");
                    response.dataJsonObject = reply.optJSONObject("data");
                    // dataObject is only filled when data is a JSON object and a responseType is
                    // set; otherwise it stays as it was.
                    if (response.dataJsonObject != null && request.responseType != null) {
                        response.dataObject = GsonHolder.gson.fromJson(response.dataJsonObject.toString(), request.responseType);
                    }
                    callback.onResponse(response);
                } catch (Exception e) {
                    // Malformed JSON or a Gson failure gives -2, with "null" as the message if the
                    // exception has none.
                    callback.onError(new FetchError(-2, String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onError(HttpError error) {
                // Transport errors keep their code and message.
                callback.onError(new FetchError(error.code, error.message));
            }
        });
    }
}
