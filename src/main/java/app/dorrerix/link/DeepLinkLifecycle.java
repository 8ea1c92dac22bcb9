package app.dorrerix.link;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Checks every created activity for a "dws.*" debug link. The check asks the ack URL over HTTP, so
 * it runs on its own thread, never on the main thread.
 */
public class DeepLinkLifecycle implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeepLinkBridge.handleDeepLink(activity, savedInstanceState);
            }
        }, "dws_deeplink").start();
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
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
}
