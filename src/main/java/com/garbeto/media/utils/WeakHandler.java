package com.garbeto.media.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of the media engine; owners post plain runnables and clear them on release.
 */
public class WeakHandler extends Handler {
    public WeakHandler() {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public WeakHandler(Looper looper) {
        super(looper != null ? looper : Looper.getMainLooper());
    }
}
