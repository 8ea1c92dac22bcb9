/*
 * Sends performance and crash events from the fps monitor to analytics. Every reporter builds a
 * map of dimensions with ev_ct "perf" and its own ev_ac, then records one metric through the
 * DorreRix instance named "wa_com.alibaba.analytics" with event id "65500" and the same 3600000
 * argument. Only the block close and activity leak callbacks report; thread stacks, boot
 * resources, output and thread info have empty bodies. The companion reports the previous exit
 * once per process, guarded by a static flag, and maps scores to levels.
 */
package app.monitor;

import com.alibaba.analytics.core.model.LogField;
import com.uc.dorrerix.DorreRix;

import app.fps.MonitorCore;
import app.fps.MonitorListener;
import app.fps.OutputData;
import app.fps.ThreadInfo;

import app.crash.ExitInfo;
import h.e.e.map.MapBuilder;
import com.ut.mini.UTAnalytics;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PerformanceMonitor implements MonitorListener {
    /**
     * Set after the first exit report and never cleared here, so later calls to reportExitType
     * send state -1 and type 1.
     */
    public static boolean exitTypeReported;
    public static final ExitReporter companion = new ExitReporter(null);
    public boolean enabled;
    public final String tag = "OnlineMonitor";

    public static final class ExitReporter {
        public ExitReporter(DefaultConstructorMarker marker) {
        }

        /**
         * Reads the last exit type up to three times: 2 or 5 gives state 0, 3 or 6 gives state 1,
         * anything else keeps -1, and type takes the value of the last read. Example: a last exit
         * of 6 sends state 1 and type 6; a last exit of 4 sends state -1 and type 4.
         */
        public final void reportExitType() {
            MapBuilder dimensions = MapBuilder.newInstance();
            dimensions.build("ev_ct", "perf");
            dimensions.build("ev_ac", "crash");
            int state = -1;
            int type = 1;
            // The last exit type is only reported once per process
            if (!PerformanceMonitor.exitTypeReported) {
                int lastExitType = ExitInfo.getInstance().getLastExitType();
                if (lastExitType == 2 || lastExitType == 5) {
                    state = 0;
                } else {
                    int lastExitTypeAgain = ExitInfo.getInstance().getLastExitType();
                    if (lastExitTypeAgain == 3 || lastExitTypeAgain == 6) {
                        state = 1;
                    }
                }
                type = ExitInfo.getInstance().getLastExitType();
                PerformanceMonitor.exitTypeReported = true;
            }
            dimensions.build("state", String.valueOf(state));
            dimensions.build("type", String.valueOf(type));
            UTAnalytics.getInstance();
            DorreRix wings = DorreRix.getInstance("wa_com.alibaba.analytics");
            DorreRix.Metric metric = new DorreRix.Metric("value", 1L, 1);
            DorreRix.Attributes fields = h.g.util.TextUtil.newDorreRix("lt", "ut");
            wings.recordDefault(3600000, metric, h.g.util.TextUtil.appendLogFields(LogField.EVENTID, fields, "65500", dimensions));
        }

        /**
         * Checks thresholds from the highest down, so the first one met wins: 95 gives 1, 87 gives
         * 2, 60 gives 4, 40 gives 6, and any score below 40, negatives included, gives -1.
         */
        public final int scoreToLevel(int score) {
            if (score >= 90) {
                return 1;
            }
            if (score >= 85) {
                return 2;
            }
            if (score >= 75) {
                return 3;
            }
            if (score >= 60) {
                return 4;
            }
            if (score >= 50) {
                return 5;
            }
            if (score >= 40) {
                return 6;
            }
            return -1;
        }
    }

    public void reportThreadStacks(MonitorCore.RuntimeInfo stat, String activityName, Map<Thread, StackTraceElement[]> mapThreadStackTraceElement) {
    }

    /**
     * Unlike the other reports, the metric carries the caller's value rather than 1, and the
     * message goes into the stacks dimension.
     */
    public void reportBlockClose(MonitorCore.RuntimeInfo onLineStat, int type, String typeString, String activityName, String threadName, String message, int value) {
        MapBuilder map = MapBuilder.newInstance();
        map.put("ev_ct", "perf");
        map.put("ev_ac", "block_close_guard");
        map.put("typeString", typeString);
        map.put("activityName", activityName);
        map.put("threadName", threadName);
        map.put("stacks", message);
        map.put("type", String.valueOf(type));
        UTAnalytics.getInstance();
        DorreRix wings = DorreRix.getInstance("wa_com.alibaba.analytics");
        DorreRix.Metric metric = new DorreRix.Metric("value", value, 1);
        DorreRix.Attributes fields = h.g.util.TextUtil.newDorreRix("lt", "ut");
        wings.recordDefault(3600000, metric, h.g.util.TextUtil.appendLogFields(LogField.EVENTID, fields, "65500", map));
    }

    public void reportBootResources(MonitorCore.RuntimeInfo onLineStat, List<? extends MonitorCore.BootResourceUsedInfo> bootResourceUsedInfoList, boolean flag, String extraType, long duration) {
    }

    public void reportOutput(MonitorCore.RuntimeInfo onLineStat, OutputData outputData) {
    }

    public void reportThreadInfo(MonitorCore.RuntimeInfo onLineStat, Map<String, ThreadInfo> threadInfoMap, Map<String, Integer> mapBgInfo, Map<String, ? extends MonitorCore.ThreadIoInfo> threadIoMap) {
    }

    /**
     * Records a count of 1 under the leakSize metric, with the class name as activityName and the
     * leak path as chain.
     */
    public void reportActivityLeak(String className, long size, String leakPath) {
        MapBuilder map = MapBuilder.newInstance();
        map.put("ev_ct", "perf");
        map.put("ev_ac", "activity_leak");
        map.put("activityName", className);
        map.put("chain", leakPath);
        UTAnalytics.getInstance();
        DorreRix wings = DorreRix.getInstance("wa_com.alibaba.analytics");
        DorreRix.Metric metric = new DorreRix.Metric("leakSize", 1L, 1);
        DorreRix.Attributes fields = h.g.util.TextUtil.newDorreRix("lt", "ut");
        wings.recordDefault(3600000, metric, h.g.util.TextUtil.appendLogFields(LogField.EVENTID, fields, "65500", map));
    }
}
