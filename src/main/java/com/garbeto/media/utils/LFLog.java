/*
 * Thin wrapper over android.util.Log. String.valueOf turns a null message into the text "null", so
 * Log never receives null.
 */
package com.garbeto.media.utils;

import android.util.Log;

/**
 * Log of the media engine.
 */
public final class LFLog {
    private LFLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
