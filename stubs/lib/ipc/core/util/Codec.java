// Stand-in for the AIPC name codec: a class by its binary name, a method by its name and parameter type names.
package lib.ipc.core.util;

import java.lang.reflect.Method;

public class Codec {
    public static String encode(Class<?> clazz) {
        return clazz.getName();
    }

    public static String encode(Method method) {
        StringBuilder sb = new StringBuilder(method.getName()).append('(');
        Class<?>[] types = method.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(types[i].getName());
        }
        return sb.append(')').toString();
    }
}
