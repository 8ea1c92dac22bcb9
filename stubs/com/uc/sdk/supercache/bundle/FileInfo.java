// Stand-in for a SuperCache bundle resource: name, url, match type, response type and headers, APIs, counters.
package com.uc.sdk.supercache.bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileInfo {
    public String name;
    public String url;
    public int matchType;
    public String mimeType;
    public String encoding;
    public Map<String, String> headers;
    public List<String> apiList;
    public List<ApiInfo> apiInfoList;
    public int apiTimeout;
    public Map<String, Integer> stats = new HashMap<>();
    /** The compiled url of a dynamic (matchType 2) file; built on first use, not stored. */
    public transient app.bundle.update.util.regex.Pattern2 urlPattern;

    public synchronized int getStats(String key) {
        Integer value = stats.get(key);
        return value == null ? 0 : value;
    }

    public synchronized void increase(String key) {
        stats.put(key, getStats(key) + 1);
    }
}
