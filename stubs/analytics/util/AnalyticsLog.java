// Stand-in for the UT analytics SDK's log: writes to android.util.Log.
package analytics.util;

import android.util.Log;

public final class AnalyticsLog {
    public static void info(String tag, Object... msg) {
        Log.i(tag, join(msg));
    }

    public static void warn(String tag, Object... msg) {
        Log.w(tag, join(msg));
    }

    public static void error(String tag, Object... msg) {
        Log.e(tag, join(msg));
    }

    private static String join(Object[] msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            sb.append(sb.length() == 0 ? "" : " ").append(o);
        }
        return sb.toString();
    }
}
