// Stand-in for a SuperCache API to preload: url template, type, match type, key elements, key params, headers, timeout.
package com.uc.sdk.supercache.bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiInfo {
    public String url;
    public int type;
    public int matchType;
    public List<String> keyElement;
    public List<String> keyParams;
    public Map<String, String> headers;
    public int apiTimeout;

    public ApiInfo() {
    }

    public ApiInfo(ApiInfo other) {
        url = other.url;
        type = other.type;
        matchType = other.matchType;
        keyElement = other.keyElement == null ? null : new ArrayList<>(other.keyElement);
        keyParams = other.keyParams == null ? null : new ArrayList<>(other.keyParams);
        headers = other.headers == null ? null : new HashMap<>(other.headers);
        apiTimeout = other.apiTimeout;
    }

    @Override
    public String toString() {
        return "ApiInfo{url=" + url + ", type=" + type + ", matchType=" + matchType + ", timeout=" + apiTimeout + "}";
    }
}
