/*
 * Serialises a setAlias command as UTF-8 JSON bytes carrying the app key, device id and alias.
 */
package app.channel.agoo.device.request;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/** The AgooDeviceCmd body that binds an alias to this device. */
public final class AliasRequest {
    private AliasRequest() {
    }

    public static byte[] build(String appKey, String deviceId, String alias) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "setAlias");
            json.put("appKey", appKey);
            json.put("deviceId", deviceId);
            // A null argument leaves its key out of the JSON rather than writing null.
            json.put("alias", alias);
        } catch (JSONException e) {
            // Rethrown unchecked so build needs no throws clause.
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }
}
