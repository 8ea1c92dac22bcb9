/*
 * A HashMap of strings whose build calls put entries and return the same map, so several puts
 * chain in one expression.
 */
package h.e.e.map;

import java.util.HashMap;
import java.util.Map;

/** A string map filled by chained build calls. */
public class MapBuilder extends HashMap<String, String> {

    public static MapBuilder newInstance() {
        return new MapBuilder();
    }

    public MapBuilder build(String key, String value) {
        put(key, value);
        return this;
    }

    /**
     * A null map adds nothing; an entry replaces any earlier value under the same key.
     */
    public MapBuilder build(Map<String, String> values) {
        if (values != null) {
            putAll(values);
        }
        return this;
    }
}
