// Stand-in for the ACCS log: joins the message and its key/value pairs into one line for android.util.Log.
package com.taobao.accs.utl;

import android.util.Log;

public class ALog {
    public enum Level { V, D, I, W, E }

    public static volatile boolean isUseTlog = true;
    private static volatile Level level = Level.D;

    public static boolean isPrintLog(Level l) {
        return l.ordinal() >= level.ordinal();
    }

    private static String line(String msg, Object[] kv) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (int i = 0; kv != null && i < kv.length; i++) {
            sb.append(i % 2 == 0 ? " " : ":").append(kv[i]);
        }
        return sb.toString();
    }

    public static void d(String tag, String msg, Object... kv) {
        if (isPrintLog(Level.D)) Log.d(tag, line(msg, kv));
    }

    public static void i(String tag, String msg, Object... kv) {
        if (isPrintLog(Level.I)) Log.i(tag, line(msg, kv));
    }

    public static void e(String tag, String msg, Object... kv) {
        if (isPrintLog(Level.E)) Log.e(tag, line(msg, kv));
    }

    public static void e(String tag, String msg, Throwable th) {
        if (isPrintLog(Level.E)) Log.e(tag, msg, th);
    }
}
