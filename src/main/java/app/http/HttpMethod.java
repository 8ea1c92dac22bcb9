/*
 * Constants only; the private constructor prevents instances.
 */
package app.http;

/**
 * Method names for HttpRequest.method.
 */
public final class HttpMethod {
    public static final String GET = "GET";
    public static final String POST = "POST";

    private HttpMethod() {
    }
}
