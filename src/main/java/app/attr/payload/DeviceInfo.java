/*
 * Device and app identifiers serialized to one JSON object. Each unset field is null, and org.json
 * omits a key put with a null value. os_type is fixed as "android", and os_version and the brand
 * are read from Build at call time. Exceptions are swallowed and whatever was built so far is
 * returned.
 */
package app.attr.payload;

import android.os.Build;

import org.json.JSONObject;

public class DeviceInfo {
    public String packageName;
    public String appVersion;
    public String afId;
    public String adid;
    public String appSubVersion;
    public String androidId;
    public String utdid;
    public String umidToken;
    public String mac;
    public String imei;
    public String channel;

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("package_name", packageName);
            jsonObject.put("app_version", appVersion);
            jsonObject.put("androidid", androidId);
            jsonObject.put("umid_token", umidToken);
            jsonObject.put("utdid", utdid);
            jsonObject.put("afId", afId);
            jsonObject.put("adid", adid);
            jsonObject.put("app_sub_version", appSubVersion);
            jsonObject.put("mac", mac);
            jsonObject.put("imei", imei);
            jsonObject.put("channel", channel);
            jsonObject.put("os_type", "android");
            jsonObject.put("os_version", Build.VERSION.RELEASE);
            // The device_model key carries Build.BRAND as written, not Build.MODEL.
            jsonObject.put("device_model", Build.BRAND);
        } catch (Exception e) {
        }
        return jsonObject;
    }
}
