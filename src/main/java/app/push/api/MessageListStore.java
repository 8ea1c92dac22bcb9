/*
 * Keyed store of string lists: read one, append a value under a maximum count, or replace the
 * whole list.
 */
package app.push.api;

import java.util.ArrayList;
import java.util.List;

public interface MessageListStore {
  List<String> getList(String key);

  void addToList(String key, String value, int maxCount);

  void putList(String key, ArrayList<String> values);
}
