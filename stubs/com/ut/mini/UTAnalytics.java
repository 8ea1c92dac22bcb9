// Stand-in for the UT analytics entry point: one process-wide default tracker.
package com.ut.mini;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();
    private final UTTracker defaultTracker = new UTTracker();

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    /** The app's answers at start: its channel and version go on each hit; the uploader is named in the log. */
    public void setAppInfo(UTAppInfo appInfo, String uploaderName) {
        defaultTracker.setAppInfo(appInfo, uploaderName);
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }
}
