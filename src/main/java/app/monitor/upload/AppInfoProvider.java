package app.monitor.upload;

import h.w.a.l;
import h.w.a.m;

public final class AppInfoProvider implements m.a, l {
    public final String loginStatusKey = "login_status";

    public String a() {
        return h.b.c.g.a.d.d();
    }

    public String b() {
        // A fixed version string, returned unchanged on every call.
        return "0.2.1.1004";
    }
}
