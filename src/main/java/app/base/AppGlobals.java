/*
 * Holds process-wide statics that init sets once: the Application also serves as the global
 * context, and a lifecycle callback keeps current and PageTracker.currentPage on the resumed
 * activity. These fields are null until init runs.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.config.ConfigReader;
import app.page.PageTracker;
import app.util.ApplicationContext;

/** The Application, its remote config and the activity in front. */
public final class AppGlobals {
    public static Application application;
    public static Context context;
    /** The resumed activity, or null when none is in front. */
    public static Activity current;
    /** Remote config values (hosts and switches). */
    public static final ConfigReader.Companion env = ConfigReader.Companion;

    private AppGlobals() {
    }

    /** Called by the Application at start. */
    public static void init(Application app) {
        application = app;
        // The context is the Application itself, so it lives as long as the process and refers to
        // no activity.
        context = app;
        ApplicationContext.init(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Both the local field and the page tracker follow the activity that resumes, so
                // each stays on the one in front.
                current = activity;
                PageTracker.currentPage = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clears only when the paused activity is the one stored, so a pause that arrives
                // after the next activity has already resumed does not wipe that activity out.
                if (current == activity) {
                    current = null;
                    PageTracker.currentPage = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
