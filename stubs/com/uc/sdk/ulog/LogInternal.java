// Stand-in for the UC ulog facade: formats the message and hands it to the set backend, or to android.util.Log.
package com.uc.sdk.ulog;

import android.os.Looper;
import android.os.Process;
import android.util.Log;

import logging.core.LogBackend;

public class LogInternal {
    // Levels as ULogSetup passes them: 0 verbose .. 5 fatal, 6 off.
    private static volatile int sLevel = 0;
    private static volatile LogBackend sImpl;

    public static void setLogLevel(int level) {
        sLevel = level;
        LogBackend impl = sImpl;
        if (impl != null) {
            impl.setLogLevel(level);
        }
    }

    public static void setLogImp(LogBackend impl) {
        sImpl = impl;
    }

    public static LogBackend getImpl() {
        return sImpl;
    }

    public static void d(String tag, String format, Object... args) {
        print(1, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        print(2, tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        print(3, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        print(4, tag, format, args);
    }

    private static void print(int level, String tag, String format, Object[] args) {
        if (level < sLevel) {
            return;
        }
        String msg = format == null ? "null" : format;
        if (args != null && args.length > 0) {
            try {
                msg = String.format(format, args);
            } catch (RuntimeException ignored) {
                // a message that is not a valid format is logged as it is
            }
        }
        LogBackend impl = sImpl;
        if (impl == null) {
            Log.println(level == 1 ? Log.DEBUG : level == 2 ? Log.INFO : level == 3 ? Log.WARN : Log.ERROR, tag, msg);
            return;
        }
        int pid = Process.myPid();
        long tid = Thread.currentThread().getId();
        long mainTid = Looper.getMainLooper() == null ? -1 : Looper.getMainLooper().getThread().getId();
        switch (level) {
            case 1: impl.logD(tag, "", "", 0, pid, tid, mainTid, msg); break;
            case 2: impl.logI(tag, "", "", 0, pid, tid, mainTid, msg); break;
            case 3: impl.logW(tag, "", "", 0, pid, tid, mainTid, msg); break;
            default: impl.logE(tag, "", "", 0, pid, tid, mainTid, msg); break;
        }
    }
}
