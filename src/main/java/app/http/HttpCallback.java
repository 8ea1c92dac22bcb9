package app.http;

/**
 * Receives the outcome of an HttpService request. onSuccess is the name the client calls; it hands
 * on to onResponse, the one the callers implement.
 */
public interface HttpCallback {
    void onResponse(HttpResponse response);

    void onError(HttpError error);

    default void onSuccess(HttpResponse response) {
        onResponse(response);
    }
}
