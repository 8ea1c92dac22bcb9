package app.http;

import java.util.Map;

/**
 * One request for an HttpService: method (GET when empty), url, headers, an optional String body,
 * query params and the type the response data is parsed into.
 */
public class HttpRequest {
    public String method;
    public String url;
    public Map<String, String> headers;
    public String body;
    public Map<String, String> params;
    public Class<?> responseType;
    public int timeout = 10000;
}
