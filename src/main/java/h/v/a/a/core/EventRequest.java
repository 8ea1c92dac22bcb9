package h.v.a.a.core;

/**
 * Sends an access_token query param instead of a signature, and errors return false without
 * logging.
 */
public class EventRequest extends BaseRequest {
    private static final String ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";

    @Override
    public boolean onRequestError(String code, String message) {
        return false;
    }

    @Override
    public String getPath() {
        return "/api/attr/event/submit";
    }

    @Override
    public String buildSignature(String params) {
        return String.format("&access_token=%s", ACCESS_TOKEN);
    }
}
