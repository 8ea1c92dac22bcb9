/*
 * Hands out SimpleDateFormat instances for a pattern, reusing one per pattern on the main thread
 * and creating a fresh one elsewhere.
 */
package app.time;

import app.thread.ThreadManager;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class DateFormatCache {
    public static HashMap<String, SimpleDateFormat> formatCache = new HashMap<>();

    // Cached instances are only shared on the main thread
    public static SimpleDateFormat getDateFormat(String format) {
        // SimpleDateFormat is not thread-safe, so other threads get unshared instances; the map
        // grows without bound, keyed by exact pattern.
        if (!ThreadManager.isMainThread()) {
            return new SimpleDateFormat(format);
        } else {
            SimpleDateFormat dateFormat = formatCache.get(format);
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat(format);
                formatCache.put(format, dateFormat);
            }
            return dateFormat;
        }
    }
}
