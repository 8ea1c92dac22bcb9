/*
 * Holds the device info and attribution payload that requests report, and builds JSON views of
 * them. applyOptionalData copies caller-supplied values in. buildBaseJson adds the pub and subpub
 * settings to the device fields, and buildFullJson merges payload fields over device fields.
 * buildErrorJson wraps that merge with an error code and text.
 */
package h.v.a.a.core;

import android.os.Build;

import com.ucun.attr.sdk.logic.bean.OptionalData;

import app.attr.payload.AttrPayload;
import app.attr.payload.DeviceInfo;
import app.attr.tracking.AttrManager;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ReportData {
    public DeviceInfo deviceInfo = new DeviceInfo();

    public AttrPayload pubInfo = new AttrPayload();

    public void applyOptionalData(OptionalData data) {
        // Null data leaves all fields unchanged.
        if(data != null) {
            //DeviceInfo
            deviceInfo.appSubVersion = data.appSubVersion;
            deviceInfo.imei = data.imei;
            deviceInfo.mac = data.mac;
            //PublicInfo
            pubInfo.staticPid = data.staticPid;
            pubInfo.staticPub = data.staticPub;
            pubInfo.staticSubpub = data.staticSubpub;

            Map<String, Object> extMap = data.extMap;
            if(extMap !=null) {
                if(extMap.containsKey("ch")){
                    if(data.extMap.get("ch")!=null){
                        String  ch = data.extMap.get("ch").toString();
                        // Caps the ch entry at 190 characters and writes the shortened value back
                        // into the caller's map, so that map and extJson agree. For example, a
                        // 250-character ch keeps its first 190.
                        if(ch!=null&&ch.length()>190){
                            ch=ch.substring(0,190);
                            data.extMap.put("ch",ch);
                        }
                    }


                }
                try {
                    // If serialization fails, extJson keeps its previous value.
                    JSONObject jsonObject = new JSONObject(data.extMap);
                    pubInfo.extJson = jsonObject.toString();
                } catch (Exception e) {
                }

            }


        }
    }

    /**
     * 底层 公共参数
     */
    public JSONObject buildBaseJson() {
        JSONObject json = deviceInfo.toJson();

        // 输入的参数
        try {
            Object pub = AttrManager.Holder.INSTANCE.settings.values.get("9aba7127268ef2f384fdc95498c7bb1a");
            // A missing setting gives an empty string. A non-string value throws, and the catch
            // ends the block early, leaving out that key and any after it.
            String pubStr = pub != null ? (String) pub : "";
            String subPubStr;
            json.put("pub", pubStr);

            Object subPub = AttrManager.Holder.INSTANCE.settings.values.get("62dfa805efe356cf3373efe51c6c09fb");
            subPubStr = subPub != null ? (String) subPub : "";

            json.put("subpub", subPubStr);
        } catch (Exception ex) {
        }
        return json;
    }

    /**
     * 失败后上传的数据
     */
    public JSONObject buildErrorJson(String code, String desc) {
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", code);
            json.put("error_info", desc);
            // error_data is the merged device and payload JSON as it stands at the time of the
            // call.
            json.put("error_data", buildFullJson());
        } catch (Exception e) {

        }
        return json;
    }

    //用来记录设备型号  基础上报信息
    public JSONObject buildDeviceJson() {
        // Uses only android.os.Build fields, independent of deviceInfo and pubInfo.
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("board", Build.BOARD);
            json.put("device", Build.DEVICE);
            json.put("display", Build.DISPLAY);
            json.put("product", Build.PRODUCT);
            json.put("type", Build.TYPE);
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * 设备信息与公共参数合并后的数据
     */
    public JSONObject buildFullJson() {
        JSONObject deviceJson = deviceInfo.toJson();

        JSONObject pubJson = pubInfo.toJson();

        Iterator<String> iterator = pubJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                Object value = pubJson.opt(key);
                // Payload keys overwrite device keys of the same name.
                deviceJson.put(key, value);
            } catch (Exception ex) {
            }
        }

        return deviceJson;
    }
}
