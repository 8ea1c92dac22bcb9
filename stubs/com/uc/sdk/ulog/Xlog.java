// Stand-in for the UC ulog native file appender (libmarsxlog): keeps the opened level and writes each line to android.util.Log.
package com.uc.sdk.ulog;

import android.util.Log;

import logging.core.LogBackend;

public class Xlog implements LogBackend {
    private static volatile int sLevel = 0;
    private volatile boolean consoleOpen = true;

    /**
     * Only the level is kept here; the mode, cache days, directories, prefix, key and compress
     * flag are ignored, so no log file is opened, unlike the native file appender, which writes
     * files under the given directory.
     */
    public static void open(int level, int mode, int cacheDays, String cacheDir, String logDir, String prefix, String pubKey, boolean compress) {
        sLevel = level;
    }

    public static void setMaxFileSize(long size) {
        // no file is written, so there is no size to cap
    }

    @Override
    public int getLogLevel() {
        return sLevel;
    }

    @Override
    public void setLogLevel(int level) {
        sLevel = level;
    }

    /**
     * Nothing is buffered in this stub, so there is nothing to flush.
     */
    @Override
    public void appenderFlush(boolean isSync) {
    }

    @Override
    public void appenderClose() {
    }

    @Override
    public void setConsoleLogOpen(boolean isOpen) {
        consoleOpen = isOpen;
    }

    private void write(int level, int priority, String tag, String log) {
        if (consoleOpen && level >= sLevel) {
            Log.println(priority, tag, log);
        }
    }

    @Override
    public void logV(String tag, String filename, String funcName, int line, int pid, long tid, long maintid, String log) {
        write(0, Log.VERBOSE, tag, log);
    }

    @Override
    public void logI(String tag, String filename, String funcName, int line, int pid, long tid, long maintid, String log) {
        write(2, Log.INFO, tag, log);
    }

    @Override
    public void logD(String tag, String filename, String funcName, int line, int pid, long tid, long maintid, String log) {
        write(1, Log.DEBUG, tag, log);
    }

    @Override
    public void logW(String tag, String filename, String funcName, int line, int pid, long tid, long maintid, String log) {
        write(3, Log.WARN, tag, log);
    }

    @Override
    public void logE(String tag, String filename, String funcName, int line, int pid, long tid, long maintid, String log) {
        write(4, Log.ERROR, tag, log);
    }

    @Override
    public void logF(String tag, String filename, String funcName, int line, int pid, long tid, long maintid, String log) {
        write(5, Log.ASSERT, tag, log);
    }
}
