// Stand-in for the WindVane H5 container's plugin registry: keeps the registered JS plugin classes by name.
package android.taobao.windvane.jsbridge;

import java.util.HashMap;
import java.util.Map;

public final class WVPluginManager {
    private static final Map<String, Class<?>> PLUGINS = new HashMap<>();

    public static synchronized void registerPlugin(String name, Class<?> plugin, boolean seniorPlugin) {
        PLUGINS.put(name, plugin);
    }

}
