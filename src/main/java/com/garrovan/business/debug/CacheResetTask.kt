/*
 * Runnable that restarts the app through CrashHandler.exitWithRestart with zero delay.
 */
package com.garrovan.business.debug

import app.crash.CrashHandler

object CacheResetTask : Runnable {

    override fun run() {
        CrashHandler.exitWithRestart(0L)
    }
}
