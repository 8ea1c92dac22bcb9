/*
 * Thin entry point that starts and stops the shared CoreModule instance; the Context overload only
 * null-checks its argument and does not pass it on.
 */
package app.init;

import android.content.Context;

import app.core.CoreModule;

import kotlin.jvm.internal.Intrinsics;

public final class SdkInitializer {
    public final void initialize(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        CoreModule.instance.init();
    }

    public final void initialize() {
        CoreModule.instance.init();
    }

    public final void release() {
        CoreModule.instance.release();
    }
}
