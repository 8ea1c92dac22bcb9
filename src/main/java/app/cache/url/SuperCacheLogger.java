package app.cache.url;

import android.util.Log;

import app.bundle.support.Logger;
import app.debug.DebugConfig;
import h.g.util.TextUtil;
import app.util2.AppUtils;
import com.uc.sdk.ulog.LogInternal;

/**
 * Sends SDK logging to LogInternal. Two-argument debug writes at info level, and info writes at
 * debug level.
 */
public final class SuperCacheLogger implements Logger {
    @Override
    public void debug(String str, String str2, Throwable th) {
        // The stack trace follows the message after four spaces.
        LogInternal.d(str, TextUtil.buildString(str2, "    ").append(Log.getStackTraceString(th)).toString());
    }

    @Override
    public void error(String str, String str2) {
        LogInternal.e(str, str2);
    }

    @Override
    public void info(String str, String str2) {
        LogInternal.d(str, str2);
    }

    @Override
    public void debug(String str, String str2) {
        LogInternal.i(str, str2);
    }

    @Override
    public void error(String str, String str2, Throwable th) {
        // Errors with a throwable go to AppUtils.logException, not to LogInternal.
        AppUtils.logException(str, str2, th);
    }

    @Override
    public boolean isEnabled() {
        // Logging is on only while DebugConfig reports debug.
        return DebugConfig.instance.isDebug();
    }
}
