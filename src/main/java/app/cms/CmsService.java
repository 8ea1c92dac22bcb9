package app.cms;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;

import app.config.ConfigReader;
import app.net.ApiFactory;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The CMS: the app's remote config resources. One call returns every resource of the app as
 * {status, data: {res_list: [{res_code, data}]}}; each res_code becomes a ConfigReader key whose
 * value is the resource's data (JSON text when it is an object or a list).
 */
public interface CmsService {

    @GET("api/cms/res_list")
    Observable<JsonObject> getServiceAll(@Query("app") String app, @Query("res_codes") String resCodes, @Query("sk") String sk);

    /** Loads every resource into ConfigReader; emits how many were stored, or -1 on an error reply. */
    static Observable<Integer> fetch(String baseUrl) {
        return ApiFactory.create(baseUrl)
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
        if (status == null || status.getAsLong() != 200000L || data == null || !data.has("res_list")) {
            return -1;
        }
        HashMap<String, String> values = new HashMap<>();
        for (JsonElement element : data.getAsJsonArray("res_list")) {
            JsonObject res = element.getAsJsonObject();
            JsonElement code = res.get("res_code");
            JsonElement value = res.get("data");
            if (code == null || value == null || value.isJsonNull()) {
                continue;
            }
            values.put(code.getAsString(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        ConfigReader.Companion.update(values);
        return values.size();
    }
}
