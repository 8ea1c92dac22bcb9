package app.main.net.timing.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.uc.sdk.ulog.LogInternal;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the calls in flight. RequestTimingListener sends 1 when the first call starts (and stamps
 * activeSince) and 2 when the last one ends; the busy span is logged then.
 */
public final class NetworkActivityMonitor {
    public static final Companion Companion = new Companion();
    private static final NetworkActivityMonitor instance = new NetworkActivityMonitor();

    public final AtomicInteger activeRequests = new AtomicInteger();
    public volatile long activeSince;
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 2) {
            LogInternal.d("NetworkActivity", "network idle after " + (SystemClock.elapsedRealtime() - activeSince) + " ms");
        }
        return true;
    });

    public static final class Companion {
        public NetworkActivityMonitor getInstance() {
            return instance;
        }
    }
}
