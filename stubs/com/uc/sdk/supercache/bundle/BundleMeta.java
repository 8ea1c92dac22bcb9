// Stand-in for a SuperCache bundle as the config lists it: module, version, zip url, md5, cache type.
package com.uc.sdk.supercache.bundle;

public class BundleMeta {
    public String module;
    public String version;
    public String downloadUrl;
    public String md5;
    public int cacheType;
}
