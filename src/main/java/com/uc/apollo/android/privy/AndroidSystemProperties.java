/*
 * Reads Android system properties through reflection on android.os.SystemProperties. Its get
 * methods are looked up once, when ReflectiveProperties is first used, and stay null where they
 * are unavailable.
 */
package com.uc.apollo.android.privy;

import com.uc.apollo.annotation.KeepForSdk;
import com.uc.apollo.util.ReflectUtil;

import java.lang.reflect.Method;

@KeepForSdk
public class AndroidSystemProperties {
    public static class ReflectiveProperties {
        public static Method getOneArg, getTwoArg;

        static {
            Class<?> klass = ReflectUtil.getClass("android.os.SystemProperties");
            if (klass != null) {
                getOneArg = ReflectUtil.getMethod(klass, "get", new Class<?>[] { String.class });
                getTwoArg = ReflectUtil.getMethod(klass, "get", new Class<?>[] { String.class, String.class });
            }
        }

        public static String getProperty(String key, String defaultValue) {
            // Tries the two-argument get with a null default, then the one-argument get; a value
            // that is null or blank after trimming falls through, so defaultValue is returned for
            // missing or empty properties.
            try {
                if (getTwoArg != null) {
                    String value = (String) getTwoArg.invoke(null, key, null);
                    if (value != null) value = value.trim();
                    if (value != null && value.length() > 0) {
                        return value;
                    }
                }
            } catch (Throwable e) {
            }
            try {
                if (getOneArg != null) {
                    String value = (String) getOneArg.invoke(null, key);
                    if (value != null) value = value.trim();
                    if (value != null && value.length() > 0) {
                        return value;
                    }
                }
            } catch (Throwable e) {
            }
            return defaultValue;
        }
    }

    public static String get(String key, String defaultValue) {
        return ReflectiveProperties.getProperty(key, defaultValue);
    }

    public static int get(String key,int defaultValue) {
        String value = AndroidSystemProperties.get(key,null);
        if (value != null) {
            try {
                // Example: "  12" was already trimmed to "12" and gives 12; text such as "1.5"
                // fails to parse, and defaultValue is returned.
                return Integer.valueOf(value).intValue();
            } catch (Throwable e) {}
        }
        return defaultValue;
    }
}
