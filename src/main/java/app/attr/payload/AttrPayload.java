/*
 * Attribution data serialized to a JSON object with snake_case keys. Four attribution-info strings
 * default to empty and so are always present. The other strings are null until set, and org.json
 * removes a key when it is put with a null value, so those keys appear only once assigned.
 */
package app.attr.payload;

import org.json.JSONException;
import org.json.JSONObject;

public class AttrPayload {
    public String activeDataMode;
    public String afAttrInfo;
    public String apkAttrInfo;
    public String gpAttrInfo;
    public String oldGpAttrInfo;
    public String extJson;
    public String staticPub;
    public String staticSubpub;
    public int staticPid;

    public AttrPayload() {
        afAttrInfo = "";
        apkAttrInfo = "";
        gpAttrInfo = "";
        oldGpAttrInfo = "";
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("active_data_mode", activeDataMode);
            jsonObject.put("apk_attr_info", apkAttrInfo);
            jsonObject.put("gp_attr_info", gpAttrInfo);
            jsonObject.put("old_gp_attr_info", oldGpAttrInfo);
            jsonObject.put("af_attr_info", afAttrInfo);
            // A static_pid of zero is treated as unset and left out of the JSON.
            if (staticPid != 0)
                jsonObject.put("static_pid", staticPid);
            jsonObject.put("static_pub", staticPub);
            jsonObject.put("static_subpub", staticSubpub);
            jsonObject.put("ext_json", extJson);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }

    public void setAfAttrInfo(String afAttrInfo) {
        this.afAttrInfo = afAttrInfo;
    }
}
