/*
 * Loads the "dorrerix" native library at most once per process and reports whether that worked;
 * ensureLoaded uses the global env's ILibLoader when one is set, else System.loadLibrary.
 * flattenMap turns a string map into one array for passing as a flat list.
 */
package dorrerix.nativelib;

import com.uc.dorrerix.DorreRixEnv;

import java.util.Map;
import java.util.Set;

public class NativeLibLoader
{
    /**
     * Set before the load starts, so a failed load is never retried, and a caller arriving while
     * the load runs gets false.
     */
    public static volatile boolean initAttempted;
    public static volatile boolean loaded;

    public static boolean isLoaded()
    {
        return loaded;
    }

    public static String[] flattenMap(Map<String, String> data)
    {
        Set<Map.Entry<String, String>> entries = data.entrySet();
        // Alternating key and value in the map's iteration order; length is twice the entry count.
        String[] result = new String[entries.size() * 2];
        int i = 0;
        for (Map.Entry<String, String> entry : entries)
        {
            String key = entry.getKey();
            result[i++] = key;
            String value = entry.getValue();
            result[i++] = value;
        }
        return result;
    }

    public static boolean ensureLoaded()
    {
        if (!initAttempted)
        {
            synchronized (NativeLibLoader.class)
            {
                if (!initAttempted)
                {
                    initAttempted = true;
                    try
                    {
                        DorreRixEnv.GlobalEnvBuilder.ILibLoader libLoader = DorreRixEnv.getGlobalEnv().getLibLoader();
                        boolean ok = true;
                        if (libLoader != null)
                            ok = libLoader.loadLibrary("dorrerix");
                        else
                            System.loadLibrary("dorrerix");
                        // With System.loadLibrary, reaching this line means success; a thrown
                        // error leaves loaded false.
                        loaded = ok;
                    }
                    catch (Throwable ignored) {}
                }
            }
        }
        return loaded;
    }
}
