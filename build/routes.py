#!/usr/bin/env python3
"""Writes the ARouter route tables (ARouter$$Root$$app and a group class per first path segment) for the
@Route classes of src/main/java, as ARouter's annotation processor does. Its processor looks fragments up
under the pre-AndroidX name, so it can't run on this AndroidX code; the app's App hands these tables on."""
import os, re, sys

out = os.path.join(sys.argv[1], "com/alibaba/android/arouter/routes")
groups = {}
for d, _, fs in os.walk("src/main/java"):
    for f in fs:
        if not f.endswith((".java", ".kt")):
            continue
        src = open(os.path.join(d, f), errors="replace").read()
        for m in re.finditer(r'@Route\(\s*path\s*=\s*"([^"]+)".*?\bclass\s+(\w+)\s*(?:extends\s+([\w.]+)|:\s*([\w.]+))?', src, re.S):
            path, name, base = m.group(1), m.group(2), m.group(3) or m.group(4) or ""
            pkg = re.search(r"^package\s+([\w.]+)", src, re.M).group(1)
            kind = "ACTIVITY" if name.endswith("Activity") or base.endswith("Activity") else "FRAGMENT"
            groups.setdefault(path.split("/")[1], []).append((path, kind, pkg + "." + name))
os.makedirs(out, exist_ok=True)
head = "package com.alibaba.android.arouter.routes;\n\nimport java.util.Map;\n\n"
with open(os.path.join(out, "ARouter$$Root$$app.java"), "w") as f:
    f.write(head + "public class ARouter$$Root$$app implements com.alibaba.android.arouter.facade.template.IRouteRoot {\n"
            "    @Override\n    public void loadInto(Map<String, Class<? extends com.alibaba.android.arouter.facade.template.IRouteGroup>> routes) {\n"
            + "".join(f'        routes.put("{g}", ARouter$$Group$${g}.class);\n' for g in sorted(groups)) + "    }\n}\n")
for g, routes in groups.items():
    with open(os.path.join(out, f"ARouter$$Group$${g}.java"), "w") as f:
        f.write(head + f"public class ARouter$$Group$${g} implements com.alibaba.android.arouter.facade.template.IRouteGroup {{\n"
                "    @Override\n    public void loadInto(Map<String, com.alibaba.android.arouter.facade.model.RouteMeta> atlas) {\n"
                + "".join(f'        atlas.put("{p}", com.alibaba.android.arouter.facade.model.RouteMeta.build('
                          f'com.alibaba.android.arouter.facade.enums.RouteType.{k}, {c}.class, "{p}", "{g}", null, -1, -2147483648));\n'
                          for p, k, c in sorted(routes)) + "    }\n}\n")
