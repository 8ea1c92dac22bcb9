// Stand-in for a SuperCache preload request: API, url, referer, headers, params, match hashes, timing, response.
package com.uc.sdk.supercache.bundle;

import java.util.Map;

public class PreloadRecord {
    public ApiInfo apiInfo;
    public String url;
    public String referer;
    public String cookie;
    public int timeout;
    public long start;
    public long end;
    public int identityHash;
    public int categoryHash;
    public Map<String, String> requestHeaders;
    public Map<String, String> requestParams;
    public Map<String, String> customParams;
    public ResponseRecord responseRecord;
}
