// Stand-in for the SuperCache bundle manifest (manifest.json inside a bundle): module, version, domains, resources.
package com.uc.sdk.supercache.bundle;

import java.util.List;

public class BundleManifest {
    public String module;
    public String version;
    public List<String> domains;
    public List<FileInfo> res;
}
