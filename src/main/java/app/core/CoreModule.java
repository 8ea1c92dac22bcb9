package app.core;

/**
 * The core module that SdkInitializer brings up while a screen is in front (BaseActivity's
 * onResume) and lets go of on onPause. It counts the screens that hold it.
 */
public final class CoreModule {
    public static final CoreModule instance = new CoreModule();

    private int holders;

    public synchronized void init() {
        holders++;
    }

    public synchronized void release() {
        if (holders > 0) {
            holders--;
        }
    }

    public synchronized boolean isActive() {
        return holders > 0;
    }
}
