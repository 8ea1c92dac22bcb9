/*
 * Holds string key-value pairs in a public, mutable map.
 */
package app.video.view;

import java.util.HashMap;

/*
携带数据
 */
public class ExtraData {
    public HashMap<String, String> extras = new HashMap<>();
}
