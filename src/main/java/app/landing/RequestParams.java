/*
 * Request parameters for the landing-path call, and also the carrier of its result. The caller
 * sets the identification fields, and toJson adds package, app version and Build details at call
 * time. LandingClient writes landingPath and extInfo back from the response. Fields left null are
 * dropped from the JSON by org.json.
 */
package app.landing;

import android.os.Build;

import app.util2.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams {
    public String bid;

    public String gaid;

    public String utdid;

    public String gpRefer;

    public String country;

    public String lang;

    /**
     * Set from the response's data object; an empty string when the key is missing.
     */
    public String landingPath;

    public String extInfo;

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gp_refer", gpRefer);
        jsonObject.put("gaid", gaid);
        jsonObject.put("utdid", utdid);
        jsonObject.put("country", country);
        jsonObject.put("lang", lang);
        jsonObject.put("bid", bid);
        jsonObject.put("package_name", AppUtils.getPackageName());
        jsonObject.put("app_version", AppUtils.getAppVersionName());
        // rom is the numeric API level, not a release name.
        jsonObject.put("rom", Build.VERSION.SDK_INT);
        jsonObject.put("device_model", Build.MODEL);
        jsonObject.put("device_brand", Build.BRAND);
        jsonObject.put("os_version", Build.VERSION.RELEASE);
        return jsonObject;
    }

    /**
     * Returns null instead of throwing when serialization fails.
     */
    public String toJsonString(){
        try {
            return toJson().toString();
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }
}
