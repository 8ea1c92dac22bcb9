// Stand-in for the ACCS network layer's log switch (no served package): keeps the flag only.
package network.core.log;

public final class NetLog {
    public static volatile boolean logEnabled = true;

    private NetLog() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
