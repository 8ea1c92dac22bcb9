// Stand-in for the Apollo reflection helper: finds classes, methods, fields by name; null or the default on failure.
package com.uc.apollo.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {
    public static Class<?> getClass(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Method getMethod(Class<?> klass, String name, Class<?>[] types) {
        for (Class<?> c = klass; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types == null ? new Class<?>[0] : types);
                m.setAccessible(true);
                return m;
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T invoke(Class<?> klass, Object target, String name, Class<?>[] types, Object[] args) {
        if (klass == null) {
            return null;
        }
        Method m = getMethod(klass, name, types);
        if (m == null) {
            return null;
        }
        try {
            return (T) m.invoke(target, args == null ? new Object[0] : args);
        } catch (Throwable e) {
            return null;
        }
    }

    private static Class<?>[] typesOf(Object[] args) {
        Class<?>[] types = new Class<?>[args == null ? 0 : args.length];
        for (int i = 0; i < types.length; i++) {
            types[i] = args[i] == null ? Object.class : args[i].getClass();
        }
        return types;
    }

    public static <T> T call(Class<T> returnType, Object target, String method) {
        return call(returnType, target, method, new Object[0]);
    }

    public static <T> T call(Class<T> returnType, Object target, String method, Object[] args) {
        return target == null ? null : ReflectUtil.<T>invoke(target.getClass(), target, method, typesOf(args), args);
    }

    public static <T> T call(Class<T> returnType, String className, String method) {
        return ReflectUtil.<T>invoke(getClass(className), null, method, new Class<?>[0], new Object[0]);
    }

    public static <T> T call(Class<T> returnType, String className, String method, Class<?>[] types, Object[] args) {
        return ReflectUtil.<T>invoke(getClass(className), null, method, types, args);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValue(Class<T> type, Object target, String fieldName, T defaultValue) {
        if (target == null) {
            return defaultValue;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                Object value = f.get(target);
                return value == null ? defaultValue : (T) value;
            } catch (NoSuchFieldException ignored) {
            } catch (Throwable e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
