/*
 * Finds the current process's name and reads and writes long values in one private preferences
 * file whose name begins with filePrefix.
 */
package base.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Process name and the push channels' timestamp preferences.
 */
public final class TouchFeedback {
    /** Prefix of the push channels' preference file names. */
    public static final String filePrefix = "push_channel_";

    private TouchFeedback() {
    }

    public static String getProcessName() {
        // From API 28 the platform returns the name directly; older releases read this process's
        // command line from the kernel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            // The command line ends at a zero byte, so the name stops there or at the last byte
            // read. A name longer than 256 bytes is cut off, and a read that returns nothing gives
            // the empty string.
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end);
        } catch (IOException e) {
            return null;
        }
    }

    public static long getLongPref(Context context, String key) {
        // A missing key reads as 0.
        return context.getSharedPreferences(filePrefix + "settings", Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public static void putLongPref(Context context, String key, long value) {
        context.getSharedPreferences(filePrefix + "settings", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
