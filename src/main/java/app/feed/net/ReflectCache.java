/*
 * Holds two int-keyed SparseArray caches, one of Class objects and one of constructors, both
 * created empty.
 */
package app.feed.net;

import android.util.SparseArray;

import java.lang.reflect.Constructor;

public final class ReflectCache {

    public SparseArray<Class<?>> classCache = new SparseArray<>();

    public SparseArray<Constructor<?>> constructorCache = new SparseArray<>();

}
