package app.init;

import android.content.Context;

import app.core.CoreModule;

import w.w.c.i;

public final class SdkInitializer {
    public final void initialize(Context context) {
        if (context == null) {
            i.a("context");
            throw null;
        }
        CoreModule.instance.init();
    }

    public final void initialize() {
        CoreModule.instance.init();
    }
}
