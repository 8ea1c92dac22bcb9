// Stand-in for the AIPC id generator: process id, start time and a counter, unique across processes.
package lib.ipc.core.util;

import android.os.Process;

import java.util.concurrent.atomic.AtomicLong;

public class IdGenerator {
    private static final long START = System.currentTimeMillis();
    private static final AtomicLong counter = new AtomicLong();

    public static String generate() {
        return Process.myPid() + "_" + START + "_" + counter.incrementAndGet();
    }
}
