// Stand-in for the attribution SDK optional report data: device and publisher fields plus extra values.
package com.ucun.attr.sdk.logic.bean;

import java.util.Map;

public class OptionalData {
    public Map<String, Object> extMap;
    public String appSubVersion;
    public String imei;
    public String mac;
    public int staticPid;
    public String staticPub;
    public String staticSubpub;
}
