/*
 * Lifecycle callbacks that add each activity to CrashHandler.activities when it is created and
 * remove it when it is destroyed. The other callbacks do nothing, so the list changes only on
 * creation and destruction.
 */
package app.crash

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps CrashHandler.activities up to date, so a crash can finish every open screen.
 */
internal class ActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        CrashHandler.activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        CrashHandler.activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
