package h.v.a.a.core;

/**
 * Sends an access_token query param instead of a signature, and errors return false without
 * logging.
 * The token is the setting "app.attr_access_token" (a system property), else the built-in one.
 */
public class BatchEventRequest extends BaseRequest {
    private static final String ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";

    @Override
    public boolean onRequestError(String code, String message) {
        return false;
    }

    @Override
    public String getPath() {
        return "/api/attr/event/batchSubmit";
    }

    @Override
    public String buildSignature(String params) {
        return String.format("&access_token=%s", System.getProperty("app.attr_access_token", ACCESS_TOKEN));
    }
}
