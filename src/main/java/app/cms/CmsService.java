package app.cms;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import app.json.GsonHolder;
import com.uc.component.cms.CmsProtocolResponse;

import app.config.ConfigReader;
import app.base.network.ApiClientFactory;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The CMS: the app's remote config resources. One call returns every resource of the app as
 * {status, data: {ab_id, ETag, res_list: {code: data}}}; each code becomes a ConfigReader key whose
 * value is the resource's data (JSON text when it is an object or a list).
 */
public interface CmsService {

    @GET("api/cms/res_list")
    Observable<JsonObject> getServiceAll(@Query("app") String app, @Query("res_codes") String resCodes, @Query("sk") String sk);

    /** Loads every resource into ConfigReader; emits how many were stored, or -1 on an error reply. */
    static Observable<Integer> fetch(String baseUrl) {
        return ApiClientFactory.forBaseUrl(baseUrl)
                .create(CmsService.class)
                .getServiceAll("vseek", "cms_all:null", "frcpvesvut")
                .map(new Function<JsonObject, Integer>() {
                    @Override
                    public Integer apply(JsonObject reply) {
                        return store(reply);
                    }
                });
    }

    static int store(JsonObject reply) {
        JsonElement status = reply.get("status");
        JsonObject data = reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
        if (status == null || status.getAsLong() != 200000L || data == null) {
            return -1;
        }
        CmsProtocolResponse response = GsonHolder.gson.fromJson(data, CmsProtocolResponse.class);
        if (response.getRes_list() == null) {
            return -1;
        }
        HashMap<String, String> values = new HashMap<>();
        for (Map.Entry<String, JsonElement> res : response.getRes_list().entrySet()) {
            JsonElement value = res.getValue();
            if (value == null || value.isJsonNull()) {
                continue;
            }
            values.put(res.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        if (response.getAb_id() != null) {
            values.put("ab_id", response.getAb_id());
        }
        ConfigReader.Companion.update(values);
        CmsManager.instance.onUpdate(values.keySet());
        return values.size();
    }
}
