package app.crash;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;

import java.util.List;

import app.util.ApplicationContext;

/**
 * How the previous run of this app's process ended, as the system recorded it: an
 * ApplicationExitInfo reason (for example 4 crash, 5 native crash, 6 ANR), or 0 (unknown) before
 * Android 11 or when there is no record.
 */
public final class ExitInfo {
    private static final ExitInfo INSTANCE = new ExitInfo();

    private ExitInfo() {
    }

    public static ExitInfo getInstance() {
        return INSTANCE;
    }

    public int getLastExitType() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return 0;
        }
        Context context = ApplicationContext.get();
        ActivityManager manager = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        List<ApplicationExitInfo> exits = manager.getHistoricalProcessExitReasons(context.getPackageName(), 0, 1);
        return exits == null || exits.isEmpty() ? 0 : exits.get(0).getReason();
    }
}
