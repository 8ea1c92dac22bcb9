// Stand-in for a SuperCache unpacked bundle: path, domains, resources by url, flags and hit / preload counters.
package com.uc.sdk.supercache.bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BundleInfo extends BundleMeta {
    public int dataVer;
    public String path;
    public String lastModified;
    public Set<String> domains;
    public int resFlag;
    public Map<String, FileInfo> resMap;
    public boolean valid = true;
    public Map<String, Integer> stats = new HashMap<>();

    public synchronized int getStats(String key) {
        Integer value = stats.get(key);
        return value == null ? 0 : value;
    }

    public synchronized void increase(String key) {
        stats.put(key, getStats(key) + 1);
    }
}
