// Stand-in for the AIPC type registry: resolves a wrapper's encoded class name to the class, caching each one.
package lib.ipc.core.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lib.ipc.core.exception.RenderListener;
import lib.ipc.core.model.wrapper.BaseWrapper;

public class BackDispatcher {
    private static final BackDispatcher INSTANCE = new BackDispatcher();
    private final Map<String, Class<?>> classes = new ConcurrentHashMap<>();

    public static BackDispatcher getInstance() {
        return INSTANCE;
    }

    public Class<?> resolveClass(BaseWrapper wrapper) throws RenderListener {
        String name = wrapper.getName();
        Class<?> clazz = classes.get(name);
        if (clazz == null) {
            switch (name) {
                case "boolean": clazz = boolean.class; break;
                case "byte": clazz = byte.class; break;
                case "char": clazz = char.class; break;
                case "short": clazz = short.class; break;
                case "int": clazz = int.class; break;
                case "long": clazz = long.class; break;
                case "float": clazz = float.class; break;
                case "double": clazz = double.class; break;
                case "void": clazz = void.class; break;
                default:
                    try {
                        clazz = Class.forName(name);
                    } catch (ClassNotFoundException e) {
                        throw new RenderListener("unknown class " + name, e);
                    }
            }
            classes.put(name, clazz);
        }
        return clazz;
    }
}
