/*
 * Contract for objects that expose extra information as string key-value pairs.
 */
package feed.model;

import java.util.Map;

public interface ExtraInfoProvider {

    Map<String, String> extraInfo();
}
