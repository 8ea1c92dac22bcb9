package app.core.utils;

import java.util.HashMap;

/**
 * Named values carried beside a request or a result (e.g. the tracking ids of a feed page), read
 * back with typed getters; a number stored as text is parsed.
 *
 * @param <K> the key type
 */
public class Pack<K> extends HashMap<K, Object> {

    public Pack<K> putString(K key, String value) {
        put(key, value);
        return this;
    }

    public Pack<K> putInt(K key, int value) {
        put(key, value);
        return this;
    }

    public Pack<K> putLong(K key, long value) {
        put(key, value);
        return this;
    }

    public Pack<K> putBoolean(K key, boolean value) {
        put(key, value);
        return this;
    }

    public String getString(K key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    public int getInt(K key, int def) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? def : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long getLong(K key, long def) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? def : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean getBoolean(K key, boolean def) {
        Object value = get(key);
        return value == null ? def : Boolean.parseBoolean(value.toString());
    }
}
