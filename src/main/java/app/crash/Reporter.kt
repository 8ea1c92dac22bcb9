package app.crash

import android.util.Log

/**
 * Runs once per crash on its own thread while CrashHandler waits: logs the screens that were open.
 */
internal object Reporter {
    val task = Runnable {
        CrashHandler.reporting = true
        Log.e("CrashHandler", "crash, open activities (newest first):\n" + CrashHandler.activityStackTrace)
    }
}
