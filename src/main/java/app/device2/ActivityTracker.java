/*
 * Keeps weak references to the activities handed to attach and drops them again in
 * onActivityDestroyed, plus two static launcher flags set by the notify calls. Both list methods
 * lock the single instance, so an attach and a removal never interleave.
 */
package app.device2;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Knows the screens that registered with it and whether the home screen (the launcher of the
 * app's tasks) is alive and in front.
 */
public final class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();
    private static boolean launcherAlive;
    private static boolean launcherResumed;

    /**
     * Weak references let a tracked activity still be garbage collected; entries already cleared
     * that way are pruned on the next onActivityDestroyed.
     */
    private final ArrayList<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public synchronized void attach(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }


    public static void onActivityDestroyed(Activity activity) {
        synchronized (instance) {
            Iterator<WeakReference<Activity>> iterator = instance.activities.iterator();
            while (iterator.hasNext()) {
                Activity tracked = iterator.next().get();
                // Removes the destroyed activity and also every entry whose activity has already
                // been collected.
                if (tracked == null || tracked == activity) {
                    iterator.remove();
                }
            }
        }
    }

    public static void notifyLauncherResumed() {
        launcherAlive = true;
        launcherResumed = true;
    }

    public static void notifyLauncherPaused() {
        launcherResumed = false;
    }

    public static void notifyLauncherDestroyed() {
        launcherAlive = false;
        launcherResumed = false;
    }

}
