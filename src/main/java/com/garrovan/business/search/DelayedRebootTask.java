/*
 * Shared Runnable that asks the crash handler to exit and restart the app, passing 0L.
 */
package com.garrovan.business.search;

import app.crash.CrashHandler;

public final class DelayedRebootTask implements Runnable {
    public static final DelayedRebootTask instance = new DelayedRebootTask();

    @Override
    public final void run() {
        CrashHandler.INSTANCE.exitWithRestart(0L);
    }
}
