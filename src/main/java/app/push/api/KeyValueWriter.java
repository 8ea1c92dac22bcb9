/*
 * Write contract over string key and value pairs: set, remove, value and entry calls, plus
 * success, failure and event writes that each take a key and an extra string.
 */
package app.push.api;

public interface KeyValueWriter {
  void setItem(String key, String value);

  void removeItem(String key, String value);

  void setValue(String key, String value);

  void addEntry(String key, String value);

  void clearEntry(String key, String value);

  void writeSuccess(String key, String extra);

  void writeFailure(String key, String extra);

  void writeEvent(String key, String extra);
}
