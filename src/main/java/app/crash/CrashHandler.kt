/*
 * Installs itself as the process-wide uncaught-exception handler. On a crash it starts a reporter
 * thread and waits briefly. If enabled, it sets an alarm to relaunch the app, then finishes the
 * tracked activities and kills the process. init must be called first: it stores the application,
 * registers an ActivityTracker and saves the previous default handler. When no activities are
 * tracked, the crash is passed on to that previous handler. exitWithRestart uses the same
 * schedule, finish and kill steps for a deliberate exit.
 */
package app.crash

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Process
import java.util.ArrayList

internal object CrashHandler : Thread.UncaughtExceptionHandler {

    /**
     * Crash handling finishes these activities and then kills the process. When the list is empty,
     * the crash is handed to the saved handler instead. activityStackTrace reads the list from the
     * last entry to the first.
     */
    val activities = ArrayList<Activity>(5)
    /**
     * init must run before any crash, or mApplication throws when accessed; under a host that sets no
     * default handler there is none to pass crashes on to.
     */
    private lateinit var mApplication: Application
    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null
    private var enabled = false
    /**
     * While this is true, a crash starts no new Reporter thread but still waits and shuts down as
     * usual.
     */
    var reporting = false
    /**
     * Milliseconds added to the current wall-clock time for the relaunch alarm; it is used only
     * when enabled is true.
     */
    private var restartDelay: Long = 0

    fun init(application: Application, enabled: Boolean, restartDelay: Long) {
        this.enabled = enabled
        this.restartDelay = restartDelay
        mApplication = application
        mApplication.registerActivityLifecycleCallbacks(ActivityTracker())
        // The previous handler is captured before this object replaces it, so crashes that find no
        // tracked activity can be passed back to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        if (!reporting) {
            Thread(Reporter.task).start()
        }
        //Wait
        try {
            // The fixed three-second pause gives the reporter thread time to run before the
            // process dies; an interrupt only cuts the wait short.
            Thread.sleep(3000)
        } catch (e: InterruptedException) {
        }
        //Restart
        if (enabled) {
            // The alarm is scheduled before the process is killed, so it is held by the system and
            // can relaunch the app afterwards.
            scheduleRestart(mApplication, restartDelay)
        }
        //Finish all activities
        if (activities.isEmpty()) {
            mDefaultHandler?.uncaughtException(thread, ex)
        } else {
            finishActivities()
            Process.killProcess(Process.myPid())
            System.exit(0)
        }
    }

    fun finishActivities() {
        for (activity in activities) {
            activity.finish()
            activity.overridePendingTransition(0, 0)
        }
    }

    fun exitWithRestart(delay: Long) {
        // The exit listener runs first, while the activities are still alive.
        CrashConfig.instance.getExitListener().onExit()
        scheduleRestart(mApplication, delay)
        finishActivities()
        Process.killProcess(Process.myPid())
        System.exit(0)
    }

    fun scheduleRestart(context: Context, delay: Long) {
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        try {
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            if (intent != null) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // FLAG_ONE_SHOT lets this pending intent fire only once.
                val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
                // RTC counts wall-clock time and does not wake the device, so if the device is
                // asleep the relaunch waits until it wakes.
                alarm.set(AlarmManager.RTC, System.currentTimeMillis() + delay, pendingIntent)
            }
        } catch (ignored: Exception) {
        }
    }

    val activityStackTrace: String
        get() {
            val buf = StringBuffer()
            // Each entry produces one class name per line; an empty list gives an empty string.
            for (i in activities.indices.reversed()) {
                buf.append(activities[i].javaClass.name).append("\n")
            }
            return buf.toString()
        }
}
