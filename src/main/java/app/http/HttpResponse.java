package app.http;

import org.json.JSONObject;

/**
 * The answer to an HttpRequest: the raw body (data/bytes, text/body), the HTTP status and, when the
 * body follows the {code, message, data} envelope, its parts.
 */
public class HttpResponse {
    public int httpResponseCode;
    public int code;
    public String message;
    public byte[] data;
    public byte[] bytes;
    public String text;
    public String body;
    public JSONObject dataJsonObject;
    public Object dataObject;

    public int getHttpResponseCode() {
        return httpResponseCode;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public Object getData() {
        return dataObject;
    }

    public boolean isSuccess() {
        return httpResponseCode >= 200 && httpResponseCode <= 299;
    }
}
