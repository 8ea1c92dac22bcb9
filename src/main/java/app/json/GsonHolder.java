/*
 * Holds the single Gson for the whole app and offers static and instance shortcuts around it, all
 * of which use that one gson object.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/** The app's shared Gson. */
public final class GsonHolder {
    public static final Gson gson = new Gson();
    /**
     * This is the same object as gson, exposed under a second name.
     */
    public static final Gson instance = gson;
    public static final GsonHolder INSTANCE = new GsonHolder();

    private GsonHolder() {
    }

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object value) {
        return gson.toJson(value);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /** Parses a JSON array into a list of elementClass. */
    public <T> List<T> fromJson(String json, Class<T> elementClass) {
        // Builds the runtime type List<elementClass> so the elements come back typed. This is
        // called through INSTANCE, unlike the static fromJson(String, Type).
        return gson.fromJson(json, TypeToken.getParameterized(List.class, elementClass).getType());
    }
}
