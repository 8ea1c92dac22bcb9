package app.http;

/**
 * Runs an HttpRequest and reports to the callback.
 */
public interface HttpService {
    void request(HttpRequest request, HttpCallback callback);
}
