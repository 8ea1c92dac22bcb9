/*
 * Adapts the bundle support Logger onto LogInternal and is enabled only while DebugConfig reports
 * debug. Levels are mapped as written: info logs through LogInternal.d and two-argument debug
 * through LogInternal.i. Three-argument error goes to AppUtils.logException.
 */
package app.cache.url;

import android.util.Log;

import app.bundle.support.Logger;
import app.debug.DebugConfig;
import h.g.util.TextUtil;
import app.util2.AppUtils;
import com.uc.sdk.ulog.LogInternal;

public final class SuperCacheLogger implements Logger {
    @Override
    public void debug(String tag, String msg, Throwable tr) {
        // The stack trace text follows the message after four spaces.
        LogInternal.d(tag, TextUtil.buildString(msg, "    ").append(Log.getStackTraceString(tr)).toString());
    }

    @Override
    public void error(String tag, String msg) {
        LogInternal.e(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        LogInternal.d(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        LogInternal.i(tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable tr) {
        AppUtils.logException(tag, msg, tr);
    }

    @Override
    public boolean isEnabled() {
        return DebugConfig.instance.isDebug();
    }
}
