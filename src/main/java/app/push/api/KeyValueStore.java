/*
 * Typed get and put contract for string-keyed settings; each getter takes a fallback default
 * value.
 */
package app.push.api;

public interface KeyValueStore {
  boolean getBoolean(String key, boolean defaultValue);

  int getInt(String key, int defaultValue);

  String getString(String key, String defaultValue);

  void putInt(String key, int value);

  void putString(String key, String value);
}
