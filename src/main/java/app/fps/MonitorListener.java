/*
 * Callback surface of the performance monitor: each method receives one kind of measurement. Most
 * also carry the MonitorCore.RuntimeInfo snapshot of that moment, and the implementation turns
 * each into an event.
 */
package app.fps;

import java.util.List;
import java.util.Map;

/** Receives what the performance monitor measured; PerformanceMonitor reports it as WA events. */
public interface MonitorListener {
    void reportThreadStacks(MonitorCore.RuntimeInfo stat, String activityName, Map<Thread, StackTraceElement[]> stacks);

    void reportBlockClose(MonitorCore.RuntimeInfo stat, int type, String typeString, String activityName,
            String threadName, String message, int value);

    void reportBootResources(MonitorCore.RuntimeInfo stat, List<? extends MonitorCore.BootResourceUsedInfo> infos,
            boolean flag, String extraType, long duration);

    void reportOutput(MonitorCore.RuntimeInfo stat, OutputData outputData);

    void reportThreadInfo(MonitorCore.RuntimeInfo stat, Map<String, ThreadInfo> threadInfoMap,
            Map<String, Integer> mapBgInfo, Map<String, ? extends MonitorCore.ThreadIoInfo> threadIoMap);

    /**
     * This is the only callback without a RuntimeInfo; it gets just the leaked class name, a size
     * and a path as text.
     */
    void reportActivityLeak(String className, long size, String leakPath);
}
