/*
 * Receives the result of FetchRunner.fetch: a parsed response or a FetchError.
 */
package spacex.service.fetch;

import app.http.HttpResponse;

public interface FetchCallback {
    void onResponse(HttpResponse response);

    void onError(FetchError error);
}
