package app.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.util.ApplicationContext;

/**
 * Whether the debug-only features (debug screen, test kits, extra logs) are on: true in a
 * debuggable build.
 */
public final class DebugConfig {
    public static final DebugConfig INSTANCE = new DebugConfig();
    public static final DebugConfig instance = INSTANCE;
    public static final DebugConfig config = INSTANCE;
    public static final DebugConfig Companion = INSTANCE;

    public boolean isDebugEnabled() {
        Context context = ApplicationContext.get();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isDebug() {
        return isDebugEnabled();
    }
}
