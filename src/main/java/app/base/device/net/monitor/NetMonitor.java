package app.base.device.net.monitor;

import android.net.TrafficStats;
import android.os.SystemClock;

/**
 * Download speed of the device, measured from the received-bytes counter between two reads, in
 * KB/s. The first read, or a device without the counter, gives 0.
 */
public final class NetMonitor {
    public static final Companion Companion = new Companion();
    private static final NetMonitor INSTANCE = new NetMonitor();

    private long lastBytes = -1;
    private long lastTime;
    private double speed;

    public synchronized double getSpeed() {
        long bytes = TrafficStats.getTotalRxBytes();
        long now = SystemClock.elapsedRealtime();
        if (bytes >= 0 && lastBytes >= 0 && now > lastTime) {
            // bytes per millisecond is KB per second
            speed = (bytes - lastBytes) / (double) (now - lastTime);
        }
        if (bytes >= 0) {
            lastBytes = bytes;
            lastTime = now;
        }
        return speed;
    }

    public static final class Companion {
        public NetMonitor getInstance() {
            return INSTANCE;
        }
    }
}
