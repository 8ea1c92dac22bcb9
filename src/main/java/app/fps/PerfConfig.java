package app.fps;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/** Switches of the performance monitor and what it keeps of each activity visit. */
public class PerfConfig {
    /** Run the GC when an activity pauses, so its memory figures are settled. */
    public static boolean gcOnPause;
    public static boolean traceEnabled;
    /** Class names of the activities to trace, separated by commas. */
    public static String traceActivities;
    private static final int MAX_HISTORY = 20;

    public final MonitorCore monitor;
    public final WeakHashMap<Activity, MonitorCore.ActivityStat> activityStats = new WeakHashMap<>();
    public final List<MonitorCore.ActivityStat> statHistory = new ArrayList<>();
    /** A static int field of Thread to read a thread count from, when the runtime has one. */
    public Field threadCountField;
    /** Slot 1: the count at launch start; slot 2: at launch end. */
    public final int[] threadCounts = new int[3];
    public String lastActivityName;

    public PerfConfig(MonitorCore monitor) {
        this.monitor = monitor;
    }

    /** At the end of a launch: keeps only the latest visits. */
    public void flush() {
        while (statHistory.size() > MAX_HISTORY) {
            statHistory.remove(0);
        }
    }

    /** One recorded drag or click. */
    public static class DragRecord {
        public int index;
        public short eventCount;
        public short eventUseTime;
        public short drawCount;
        public int layoutTimes;
        public short eventMaxDelaytime;
        public short maxSMInterval;
        public short usetime;
        public short sm;
        public short badSmCount;
        public short totalSmCount;
        public short totalBadSmTime;
        public String viewName;
    }
}
