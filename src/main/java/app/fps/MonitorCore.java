/*
 * Collects performance statistics for each activity visit into an ActivityStat: load and idle
 * time, frames, memory, GC, CPU, traffic and main-thread blocks. install() builds the core with
 * its FrameTracker and FrameMonitor, links them into a LifecycleWatcher, registers that watcher
 * for lifecycle callbacks and adds PerformanceMonitor to statList. prepare() starts a background
 * HandlerThread, and messages sent to it drive the load check, the watchdog, the periodic process
 * sample and the launch-mismatch reset. The watchdog pings a main-thread LooperHandler and counts
 * a block when a ping stays unanswered for BLOCK_MS. idleHandler records when the main thread
 * first goes idle after an activity starts.
 */
package app.fps;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewTreeObserver;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import app.monitor.PerformanceMonitor;

/**
 * The performance monitor behind LifecycleWatcher: per activity visit it keeps an ActivityStat
 * (load and idle time, frames, memory, GC, CPU, traffic), samples the process on a background
 * thread, watches the main thread for stalls and hands each finished visit to its listeners.
 * install() creates it and registers the watcher.
 */
public class MonitorCore {
    private static final String TAG = "MonitorCore";
    /** Background handler messages. */
    static final int MSG_CHECK = 2;
    static final int MSG_WATCHDOG = 5;
    static final int MSG_SAMPLE = 8;
    static final int MSG_LAUNCH_MISMATCH = 13;
    /** A main thread busy this long counts as blocked. */
    private static final long BLOCK_MS = 5000L;
    /**
     * Delay between samples while the app is in the foreground; onMessage reposts MSG_SAMPLE with
     * it.
     */
    private static final long SAMPLE_MS = 10000L;

    /**
     * Read once; it gates the API 23 and API 24 calls below.
     */
    public static final int sdkInt = Build.VERSION.SDK_INT;
    /** Detailed collection (drag records, per-visit history); off in release. */
    public static boolean monitorEnabled;
    /**
     * Enables the Log.d output of recordPid and of FrameTracker.report.
     */
    public static boolean debugLog;
    public static boolean detailLog;

    public LifecycleWatcher watcher;
    public FrameTracker frameTracker;
    public FrameMonitor frameMonitor;
    public final RuntimeInfo runtimeInfo = new RuntimeInfo();
    public final ProcessInfo processInfo = new ProcessInfo();
    public final PerfConfig perfConfig = new PerfConfig(this);
    public final OverlayHelper overlayHelper = new OverlayHelper(this);
    public final ScoreCalculator scoreCalculator = new ScoreCalculator();
    public final MemTracker memTracker = new MemTracker();
    public final IdleTracker idleTracker = new IdleTracker();
    public final ArrayList<MonitorListener> statList = new ArrayList<>();
    public final Map<ThreadPoolExecutor, String> executorMap = new HashMap<>();
    public final Map<String, Integer> loadedMap = new HashMap<>();
    public final Map<String, Integer> pauseMap = new HashMap<>();
    /**
     * Statistics of the current visit, replaced by beginActivity and shared with frameMonitor;
     * while it is null, checkBlocked, collectMem and onIdle skip their per-visit updates.
     */
    public ActivityStat actStat;
    public String activityTag;
    public Context appContext;
    public Thread mainThread;
    /**
     * Handler on the background sampling thread; null until prepare(), which also uses it as the
     * guard against starting a second thread.
     */
    public Handler handler;
    /**
     * While this is null, or the app is in the background, checkBlocked resets watchdogCount and
     * does not reschedule itself, so the watchdog stays stopped until MSG_WATCHDOG is sent again.
     */
    public LooperHandler looperHandler;
    public MessageQueue messageQueue;
    /**
     * Returning true keeps this handler registered with the MessageQueue, so onIdle runs each time
     * the queue runs dry, not just once.
     */
    public final MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            onIdle();
            return true;
        }
    };
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /** The frame interval buffer, once frames are measured. */
    public float[] frameState;
    public boolean isCreated;
    public boolean isFirstLoad;
    public boolean isTouchActive;
    public boolean trafficInited;
    public boolean forceRecord;
    public boolean dumpPending;
    public boolean pendingDump;
    public boolean idleHandled;
    public int pendingCount;
    /**
     * -1 marks the watchdog as stopped; each ping adds one, so the first ping after a stop brings
     * it to 0.
     */
    public int watchdogCount = -1;
    public int sampleInterval = 100;
    public int maxDumps;
    public long maxWaitMs = 10000L;
    public long lastActiveTime;
    public long lastTime;
    public long idleStartTime;
    public long idleEndTime;
    public long idleTotalTime;
    public int idleCount;
    public int statCount;
    public int cpuCount = Runtime.getRuntime().availableProcessors();
    public long rxMobile;
    public long txMobile;
    public long rxTotal;
    public long txTotal;
    /**
     * -1 means no base yet: the next updateTraffic copies all four current counters into the base
     * fields.
     */
    public long rxMobileBase = -1L;
    public long txMobileBase;
    public long rxTotalBase;
    public long txTotalBase;
    /**
     * uptimeMillis of the latest sample; beginActivity copies it into the new stat's
     * threadInterval.
     */
    public long threadStamp;
    public long threadTimeBase;
    /**
     * Latest MemTracker readings in MB, overwritten on each update.
     */
    public long memEnd;
    public long javaEnd;
    public long nativeEnd;
    public long anrBase;
    public int gcNow;
    public int gcBase;
    public int blockGcNow;
    public int blockGcBase;
    public int blockNow;
    public int blockBase;
    public int ioWait;
    public int ioWaitSum;
    public int ioWaitCount;
    public int ioWaitStart;
    public int ioWaitEnd;
    public int ioWaitTotal;
    public int ioSampleCount;
    public int pidScore;
    public int sysScore;
    public int pidAvgCpu;
    public int sysAvgCpu;
    public int cpuSampleCount;
    public int cpuPidTotal;
    public int cpuSysTotal;
    public int loadSampleCount;
    public int loadTotal;
    public float cpuLoadSum;
    public float lastCpuLoad;
    /**
     * The 1, 5 and 15 minute load averages from /proc/loadavg; only the first feeds loadTotal and
     * cpuLoadSum.
     */
    public final float[] loadAvgs = new float[3];
    public int lastEvent = -1;
    public int lastState;
    /**
     * -1 until a successful read, so that sample only sets a baseline and computes no CPU share.
     */
    private long lastPidTicks = -1L;
    private long lastSampleTime;

    /** Creates the monitor, with PerformanceMonitor as its listener, and watches every activity. */
    public static MonitorCore install(Application application) {
        MonitorCore core = new MonitorCore();
        LifecycleWatcher watcher = new LifecycleWatcher();
        core.watcher = watcher;
        core.frameTracker = new FrameTracker(core);
        core.frameMonitor = new FrameMonitor(core);
        // Holds the tracker's own interval array, not a copy, so it shows intervals as the tracker
        // writes them.
        core.frameState = core.frameTracker.intervals;
        watcher.monitor = core;
        watcher.frameTracker = core.frameTracker;
        watcher.frameMonitor = core.frameMonitor;
        core.statList.add(new PerformanceMonitor());
        // How long the process has run (API 24 and up); on older devices 0, so the process start
        // is taken as now.
        long processAge = sdkInt >= Build.VERSION_CODES.N ? SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime() : 0L;
        // Moves the process start onto the nanoTime millisecond clock of the launch times: a 300
        // ms old process at nanoTime 50,000 ms gives 49,700.
        BootFlag.processStartTime = System.nanoTime() / 1000000L - processAge;
        // Registered after every link is set, so the watcher's first callback already finds its
        // monitor and trackers.
        application.registerActivityLifecycleCallbacks(watcher);
        return core;
    }

    /**
     * Returns the text after the last dot: "a.b.Home" gives "Home"; a name without a dot comes
     * back whole and null stays null.
     */
    public static String simpleName(String className) {
        if (className == null) {
            return null;
        }
        int dot = className.lastIndexOf('.');
        return dot < 0 ? className : className.substring(dot + 1);
    }

    /**
     * Milliseconds on the monotonic nanoTime clock, the same clock FrameTracker and FrameMonitor
     * use.
     */
    private static long now() {
        return System.nanoTime() / 1000000L;
    }

    /** Starts the sampling thread once. */
    public void prepare() {
        if (handler != null) {
            return;
        }
        // Background priority, so sampling yields the CPU to the app's own threads.
        HandlerThread thread = new HandlerThread("perf-monitor", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        // Every message goes to onMessage, whatever its code; returning true marks it handled.
        handler = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                onMessage(msg.what);
                return true;
            }
        });
        // On the elapsedRealtime clock; available from API 24 only, so older devices keep 0.
        if (sdkInt >= Build.VERSION_CODES.N) {
            processInfo.mPidStartTime = Process.getStartElapsedRealtime();
        }
    }

    /**
     * Runs on the background thread; codes other than the four constants are ignored.
     */
    void onMessage(int what) {
        switch (what) {
            case MSG_CHECK:
                // Shortly after a touch or resume: the page counts as loaded once filled.
                if (frameMonitor != null && frameMonitor.loaded) {
                    frameMonitor.checkLoad(false);
                }
                break;
            case MSG_WATCHDOG:
                checkBlocked();
                break;
            case MSG_SAMPLE:
                // Repeats while the app is in front; in the background the one sample is enough.
                sample();
                // Drops any other queued sample first, so at most one stays pending even when
                // recordState has queued one too.
                handler.removeMessages(MSG_SAMPLE);
                if (!runtimeInfo.isInBackGround) {
                    handler.sendEmptyMessageDelayed(MSG_SAMPLE, SAMPLE_MS);
                }
                break;
            case MSG_LAUNCH_MISMATCH:
                // A launch through unexpected activities is dropped; the next one is timed afresh.
                BootFlag.launchTime = -1L;
                break;
            default:
                break;
        }
    }

    /** Counts how long the main thread has not answered a ping; over BLOCK_MS is a block. */
    private void checkBlocked() {
        if (looperHandler == null || runtimeInfo.isInBackGround) {
            watchdogCount = -1;
            return;
        }
        // A block needs a ping that was sent, is still unanswered and is at least BLOCK_MS old:
        // sent at 1,000 with no answer by 6,200 adds 5,200 ms to anrTime.
        long answered = looperHandler.lastAnswer;
        long sent = looperHandler.lastPing;
        if (sent > 0L && answered < sent && now() - sent >= BLOCK_MS) {
            blockNow++;
            if (actStat != null) {
                actStat.anrTime += now() - sent;
            }
        }
        // A new ping each round replaces lastPing, so a stall that spans several rounds adds about
        // BLOCK_MS to anrTime, and one to blockNow, per round.
        looperHandler.ping();
        watchdogCount++;
        handler.sendEmptyMessageDelayed(MSG_WATCHDOG, BLOCK_MS);
    }

    /** One sample of CPU, load, GC and memory. */
    private void sample() {
        statCount++;
        long ticks = readPidTicks();
        long time = SystemClock.elapsedRealtime();
        // A CPU share needs two good reads with time passing between them.
        if (ticks >= 0L && lastPidTicks >= 0L && time > lastSampleTime) {
            // Clock ticks are 10 ms: the share of one core used since the last sample.
            int cpu = (int) ((ticks - lastPidTicks) * 10L * 100L / (time - lastSampleTime) / Math.max(1, cpuCount));
            // For example, 40 ticks over 2,000 ms on 4 cores: 40*10*100/2000 = 20, then /4 = 5;
            // pidScore is 100 minus the running average, never below 0.
            cpuPidTotal += cpu;
            cpuSampleCount++;
            pidAvgCpu = cpuPidTotal / cpuSampleCount;
            pidScore = Math.max(0, 100 - pidAvgCpu);
        }
        // The baseline moves even when the read fails and stores -1, so the next sample only
        // restarts the baseline.
        lastPidTicks = ticks;
        lastSampleTime = time;
        if (readLoadAvg()) {
            loadSampleCount++;
            // Scaled by 100 and truncated: a load of 1.57 adds 157, and flushSamples averages
            // these into sysAvgCpu.
            loadTotal += (int) (loadAvgs[0] * 100);
            cpuLoadSum = loadAvgs[0];
        }
        // Runtime stats exist from API 23; a missing or non-numeric value reads as 0 through
        // parseInt.
        if (sdkInt >= Build.VERSION_CODES.M) {
            gcNow = parseInt(Debug.getRuntimeStat("art.gc.gc-count"));
            blockGcNow = parseInt(Debug.getRuntimeStat("art.gc.blocking-gc-count"));
        }
        threadStamp = SystemClock.uptimeMillis();
        memTracker.update();
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Parses after the last ')' because the command name inside parentheses may itself hold spaces
     * or ')'; the +2 skips the ')' and the space after it, so parts[0] is the state field.
     */
    private static long readPidTicks() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/stat"))) {
            String line = reader.readLine();
            String[] parts = line.substring(line.lastIndexOf(')') + 2).split(" ");
            // utime and stime are fields 14 and 15, that is 11 and 12 after the command name.
            return Long.parseLong(parts[11]) + Long.parseLong(parts[12]);
        } catch (Exception e) {
            // Any failure, whether I/O, a missing line or a bad number, gives -1, which sample
            // treats as no reading.
            return -1L;
        }
    }

    /**
     * Fills loadAvgs from the first three space-separated fields; on a failure it returns false,
     * and slots parsed before the failure keep their new values.
     */
    private boolean readLoadAvg() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/loadavg"))) {
            String[] parts = reader.readLine().split(" ");
            for (int i = 0; i < 3; i++) {
                loadAvgs[i] = Float.parseFloat(parts[i]);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Reads the traffic counters; the first read after a pause is the base of the totals. */
    public void updateTraffic() {
        // TrafficStats reports a negative value when a counter is unsupported; clamping turns it
        // into 0.
        rxMobile = Math.max(0L, TrafficStats.getMobileRxBytes());
        txMobile = Math.max(0L, TrafficStats.getMobileTxBytes());
        rxTotal = Math.max(0L, TrafficStats.getTotalRxBytes());
        txTotal = Math.max(0L, TrafficStats.getTotalTxBytes());
        if (rxMobileBase < 0L) {
            rxMobileBase = rxMobile;
            txMobileBase = txMobile;
            rxTotalBase = rxTotal;
            txTotalBase = txTotal;
        }
    }

    /** Starts the statistics of an activity visit begun at startTime. */
    public void beginActivity(long startTime) {
        // stayTime holds the start until the visit ends; classCount and memStart capture the state
        // at the start.
        ActivityStat stat = new ActivityStat();
        stat.activityName = activityTag;
        stat.stayTime = startTime;
        stat.threadInterval = threadStamp;
        stat.anrTime = 0L;
        stat.classCount = Debug.getLoadedClassCount();
        stat.isColdOpen = isFirstLoad;
        // Set before the memory update, so memStart below belongs to this new stat.
        actStat = stat;
        memTracker.update();
        // PSS in MB at the start of the visit; collectMem fills it in later if it is still 0.
        stat.memStart = (int) memEnd;
        anrBase = 0L;
        ioWaitStart = ioWaitEnd;
        // FrameMonitor writes its loadTime into this stat; only finished and loaded are reset
        // here, and its other state is left as it was.
        if (frameMonitor != null) {
            frameMonitor.actStat = stat;
            frameMonitor.finished = false;
            frameMonitor.loaded = false;
        }
    }

    /** Memory of the visit; with a full read the PSS of the process too. */
    public void collectMem(boolean quick) {
        // memEnd, javaEnd and nativeEnd are refreshed even when there is no visit.
        memTracker.update();
        if (actStat == null) {
            return;
        }
        if (actStat.memStart == 0) {
            actStat.memStart = (int) memEnd;
        }
        if (!quick) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            Debug.getMemoryInfo(info);
            // getTotalPrivateDirty is in KB, and /1024 truncates to MB: 10,700 KB gives 10.
            actStat.totalUss = info.getTotalPrivateDirty() / 1024;
        }
    }

    /**
     * Recomputes both averages, skipping each while it has no samples, so nothing divides by zero.
     */
    public void flushSamples() {
        if (cpuSampleCount > 0) {
            pidAvgCpu = cpuPidTotal / cpuSampleCount;
        }
        if (loadSampleCount > 0) {
            sysAvgCpu = loadTotal / loadSampleCount;
        }
    }

    /**
     * Cancels queued samples only; watchdog and other messages stay queued.
     */
    public void stopSampling() {
        if (handler != null) {
            handler.removeMessages(MSG_SAMPLE);
        }
    }

    /** Counts the layouts of the activity with this index while a gesture is measured. */
    public ViewTreeObserver.OnGlobalLayoutListener createLayoutListener(final int index) {
        // The index ties the listener to one activity: layouts while another activity index is
        // current are not counted.
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (watcher != null && watcher.activityIndex == index) {
                    pendingCount++;
                }
            }
        };
    }

    /**
     * Forgets the activity's stats in perfConfig and clears the home reference when it points to
     * this same activity instance.
     */
    public void clearActivity(Activity activity) {
        perfConfig.activityStats.remove(activity);
        if (runtimeInfo.mHomeActivity != null && runtimeInfo.mHomeActivity.get() == activity) {
            runtimeInfo.mHomeActivity = null;
        }
    }

    /** The launch took duration ms, ending at endTime. */
    public void recordPid(long endTime, long duration) {
        // Copies the launch result, and BootFlag's cold or warm flag, into runtimeInfo.
        runtimeInfo.launchTime = (int) duration;
        runtimeInfo.launchEnd = endTime;
        runtimeInfo.isColdStart = BootFlag.isColdStart;
        if (debugLog) {
            Log.d(TAG, (BootFlag.isColdStart ? "cold" : "warm") + " launch: " + duration + " ms");
        }
    }

    public void recordEvent(int event) {
        lastEvent = event;
    }

    /** 10: the app went to the background; 20: it came back. */
    public void recordState(int state) {
        lastState = state;
        // Coming back to the foreground samples at once on the background thread; onMessage then
        // repeats the sample every SAMPLE_MS while isInBackGround is false.
        if (state == 20 && handler != null) {
            handler.removeMessages(MSG_SAMPLE);
            handler.sendEmptyMessage(MSG_SAMPLE);
        }
    }

    public void recordLifecycle(Activity activity, int step) {
        runtimeInfo.lastLifecycle = step;
        // The name comes from activityTag, not from the activity passed in.
        runtimeInfo.activityName = activityTag;
    }

    public void recordSave(int step) {
        runtimeInfo.lastLifecycle = step;
    }

    /**
     * Called through idleHandler each time the main queue empties; idleTotalTime spans from the
     * first idle to the latest, so idles at 100 and 350 give 250.
     */
    void onIdle() {
        long time = now();
        idleCount++;
        if (idleStartTime == 0L) {
            idleStartTime = time;
        }
        idleEndTime = time;
        idleTotalTime = idleEndTime - idleStartTime;
        if (!idleHandled && actStat != null && actStat.idleTime <= 0 && watcher != null) {
            // The first idle main thread after the activity started.
            idleHandled = true;
            // Counted from the watcher's createTime: created at 2,000 and first idle at 2,450
            // gives 450; checkIdleTimes is the number of idles seen by then since the last
            // IdleTracker.reset.
            actStat.idleTime = (int) (time - watcher.createTime);
            actStat.checkIdleTimes = (short) idleCount;
        }
    }

    /** Main-thread handler that answers the watchdog's pings. */
    public class LooperHandler extends Handler {
        /**
         * Written on two threads, with pings from the background and answers on the main thread;
         * volatile lets each side see the other's latest write.
         */
        volatile long lastPing;
        volatile long lastAnswer;

        public LooperHandler() {
            super(Looper.getMainLooper());
        }

        void ping() {
            lastPing = now();
            // Message 1 is queued behind the main thread's pending work, so it is answered only
            // once that work lets the queue move.
            sendEmptyMessage(1);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                lastAnswer = now();
            }
        }
    }

    /** Memory now, in MB: total PSS, Java heap in use and native heap. */
    public class MemTracker {
        public void update() {
            Runtime runtime = Runtime.getRuntime();
            // Java heap in use is total minus free; >>20 turns bytes into MB, truncated.
            javaEnd = (runtime.totalMemory() - runtime.freeMemory()) >> 20;
            nativeEnd = Debug.getNativeHeapAllocatedSize() >> 20;
            // getPss is in KB, so >>10 gives MB.
            memEnd = Debug.getPss() >> 10;
        }
    }

    public class IdleTracker {
        /**
         * Restarts the idle window and idle count that onIdle builds up.
         */
        public void reset() {
            idleStartTime = 0L;
            idleEndTime = 0L;
            idleTotalTime = 0L;
            idleCount = 0;
        }
    }

    public static class ProcessInfo {
        /** Process start, on the elapsedRealtime clock. */
        public long mPidStartTime;
    }

    public static class RuntimeInfo {
        public boolean isTouchMode;
        public boolean isActivityTouched;
        public boolean isFlingMode;
        public boolean isInBackGround;
        public boolean isColdStart;
        public int preparePidTime;
        public int launchTime;
        public long launchEnd;
        public int lastLifecycle;
        public String activityName;
        /**
         * Weak, so it does not keep the activity alive; clearActivity drops it when that activity
         * is cleared.
         */
        public WeakReference<Activity> mHomeActivity;
        public final DeviceInfo deviceInfo = new DeviceInfo();
        public final TrafficStatsInfo trafficStatsInfo = new TrafficStatsInfo();
        public final MemoryStat memroyStat = new MemoryStat();
        public final PerformanceInfo performanceInfo = new PerformanceInfo();
    }

    public static class DeviceInfo {
        public int screenWidth;
        public int screenHeght;
        public float density;
        /**
         * True when the build fingerprint or hardware name matches the usual Android emulator
         * values.
         */
        public boolean isEmulator = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    /** Traffic in KB: of the last activity visit, and since the counters' base. */
    public static class TrafficStatsInfo {
        public float activityMobileRxBytes;
        public float activityMobileTxBytes;
        public float activityTotalRxBytes;
        public float activityTotalTxBytes;
        public float totalMobileRxBytes;
        public float totalMobileTxBytes;
        public float totalTotalRxBytes;
        public float totalTotalTxBytes;
    }

    public static class MemoryStat {
        public int finalizerSize;
    }

    /**
     * deviceScore gives ten points per core plus one per 32 MB of maxMemory, at most 20, capped at
     * 100: 8 cores and 512 MB give 80 + 16 = 96.
     */
    public static class PerformanceInfo {
        /** 0-100, higher for a faster device: from the cores and the memory class. */
        public int deviceScore = Math.min(100, Runtime.getRuntime().availableProcessors() * 10
                + (int) Math.min(20L, Runtime.getRuntime().maxMemory() >> 25));
    }

    public static class BootResourceUsedInfo {
    }

    public static class ThreadIoInfo {
    }

    /** The statistics of one activity visit. */
    public static class ActivityStat {
        public String activityName;
        public final ArrayList<PerfConfig.DragRecord> dragList = new ArrayList<>();
        public boolean statisticsDiscard;
        public boolean isColdOpen;
        public short totalTx;
        public short totalRx;
        /**
         * Milliseconds, set by FrameMonitor.checkLoad from the last change in screen coverage; 0
         * when the page was not measured.
         */
        public int loadTime;
        /**
         * Set once per visit by onIdle, counted from the watcher's createTime.
         */
        public int idleTime;
        public short checkIdleTimes;
        public int avgSm;
        public int finalizerSize;
        public int cartonMaxCountPer;
        public int cartonDragFlingCount;
        public int cartonTotalCount;
        public int cartonMinFps;
        public int cartonMinFpsAvg3;
        public int cartonMinFpsAvg5;
        public int cartonMinFpsAvgAll;
        public int cartonFPSTime;
        public int cartonFlingTime;
        public int cartonMaxFpsTime;
        public int cartonMaxTime;
        /** Start time while the visit lasts, then its length. */
        public long stayTime;
        public long threadInterval;
        public short memEnd;
        public short javaEnd;
        public short nativeEnd;
        /**
         * Milliseconds of main-thread blocks, added by checkBlocked.
         */
        public long anrTime;
        public int gcCount;
        public int blockGc;
        public int blockTime;
        public short ioWait;
        public int pidScore;
        public int sysScore;
        public short pidAvgCpu;
        public short sysAvgCpu;
        public int classCount;
        public int dragFlingCount;
        public int activityTotalSmCount;
        public int activityTotalSmUsedTime;
        public int activityTotalSmLayoutTimes;
        public int activityTotalBadSmUsedTime;
        public int activityTotalBadSmCount;
        public int activityTotalFpsCount;
        public int activityTotalFlingCount;
        /** Slot n: frames that took n+1 frame times or more. */
        public final int[] activityBadSmoothStepCount = new int[20];
        public int pidIoWaitSumAvg;
        public int pidIoWaitCount;
        public float pidPerCpuLoadAvg;
        public float loadAvg1Min;
        public int memStart;
        /**
         * Private dirty memory in MB, from a full collectMem.
         */
        public int totalUss;
        public int activityScore;
    }
}
