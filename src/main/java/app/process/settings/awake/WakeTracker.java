package app.process.settings.awake;

/** Counts the resident-process wake-ups relayed to the push process and keeps the last time. */
public final class WakeTracker {
    public static final WakeTracker INSTANCE = new WakeTracker();

    public long lastAwakeTime;
    public int awakeCount;

    private WakeTracker() {
    }

    public synchronized void onAwake() {
        lastAwakeTime = System.currentTimeMillis();
        awakeCount++;
    }
}
