package app.fps;

import com.garrovan.business.home.HomeActivity;
import com.garrovan.business.start.launcher.LauncherActivity;

/**
 * Launch state: the activities a launch passes through, in order, and the times the watcher
 * measures it with (milliseconds on the System.nanoTime clock).
 */
public final class BootFlag {
    public static String[] activityNames = {LauncherActivity.class.getName(), HomeActivity.class.getName()};
    public static int activityCount = activityNames.length;
    public static boolean[] activityMatched = new boolean[activityCount];
    public static boolean allMatched;
    /** Creation time of the first activity of the launch; -1 before any. */
    public static long launchTime = -1L;
    public static long processStartTime;
    public static boolean isColdStart;
    public static String launchTag = "1";
    public static boolean launchInterrupted;
    public static BootTask pendingTask;
    /** Delay of the sampling message once the app is in the background. */
    public static long backgroundDelay = 10000L;

    private BootFlag() {
    }

    /** The launch went through other activities than expected: it is not timed. */
    public static void onMismatch() {
        launchInterrupted = true;
        launchTag = "0";
    }
}
