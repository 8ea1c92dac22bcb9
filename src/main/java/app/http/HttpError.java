package app.http;

/**
 * Why a request failed: -1 for an I/O error, otherwise the HTTP status, and a message.
 */
public class HttpError {
    public int code;
    public String message;
}
