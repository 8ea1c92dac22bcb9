/*
 * Error reported to FetchCallback; FetchRunner uses -1 and -2 for its own failures.
 */
package spacex.service.fetch;

public class FetchError {
    public int code;
    public String message;

    public FetchError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
