/*
 * Holds page parameters; the constructor removes "page" from the map it is given and stores that
 * value on its own.
 */
package app.ui.params;

import java.util.Map;

public final class PageParams {
  public long timestamp;
  public String page;
  public Map<String, String> params;

  public PageParams(long timestamp, Map<String, String> params) {
    this.timestamp = timestamp;
    this.params = params;
    page = this.params.remove("page");
  }
}
