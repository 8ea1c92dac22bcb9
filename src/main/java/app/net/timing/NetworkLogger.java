package app.net.timing;

import com.uc.sdk.ulog.LogInternal;

import w.w.c.i;

public final class NetworkLogger implements y.m0.a.b {
    @Override
    public void a(String str) {
        if (str != null) {
            LogInternal.d("networklog", str);
        } else {
            i.a("message");
            throw null;
        }
    }
}
