package app.framework.core.track;

/** Remembers how the app was launched this time ("desk" for the launcher icon) and when. */
public final class LaunchTracker {
    public static final LaunchTracker instance = new LaunchTracker();

    public String launchSource;
    public long launchTime;

    public void trackLaunch(String source) {
        launchSource = source;
        launchTime = System.currentTimeMillis();
    }
}
