/*
 * Process-wide holder for the Spacex context, app id, channel and enabled flag, created lazily by
 * a synchronized getInstance. getContext falls back to the application object when no context was
 * set.
 */
package spacex;

import android.content.Context;

import app.util2.AppUtils;

/**
 * Spacex 上下文.
 *
 */
public class SpacexContext {

    public Context context;
    public String channel;
    public String appId;
    public boolean enabled = false;

    public static SpacexContext instance;

    public static synchronized SpacexContext getInstance() {
        if (instance == null) {
            instance = new SpacexContext();
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public Context getContext() {
        return context == null ? AppUtils.getApplication() : context;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
