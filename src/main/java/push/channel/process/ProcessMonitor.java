/*
 * Reports this process's liveness as "alive" events through ChannelDispatcher, and reportAwake
 * sends "awake" events. Each "alive" report carries the OOM values read from /proc, the total PSS,
 * a sequence index and the time since the last report. A "last" timestamp and an "index" counter
 * are kept in SharedPreferences, so reports stay about an hour apart even across restarts. The
 * static fields processType, appContext, settings and handler are shared state. They must be set
 * before heartbeat is posted, which ResidentProcess.onProcessReady does.
 */
package push.channel.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;
import android.os.Handler;
import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import push.channel.dispatch.ChannelDispatcher;
import push.channel.storage.PreferenceSettings;
import push.channel.storage.SettingsStore;

public class ProcessMonitor {

    public static int processType = -1;
    public static Context appContext = null;
    public static SettingsStore settings = null;
    public static Handler handler = null;

    // Reports the process state at most once an hour.
    public static Runnable heartbeat = new Runnable() {

        @Override
        public void run() {

            long lastLoop = ((PreferenceSettings) settings).preferences.getLong("last", -1L);
            long current = System.currentTimeMillis();
            long timespan = current - lastLoop;
            // A report under an hour old means rescheduling for the rest of the hour. For example,
            // 20 minutes since the last report gives 1200000 ms, so the next run comes in 2400000
            // ms. A missing timestamp (-1) or a clock that moved backwards falls through to
            // reporting now.
            if (lastLoop >= 0 && timespan >= 0 && timespan < 3600000L) {
                handler.postDelayed(this, 3600000L - timespan);
            } else {
                int index = ((PreferenceSettings) settings).preferences.getInt("index", 0);
                // The index restarts when a report is more than 15 minutes overdue. For example,
                // 4600000 ms gives 1000000 > 900000, so the index becomes 0. On the first run
                // lastLoop is -1, so timespan is huge and the index resets as well.
                if (timespan - 3600000L > 900000L) {
                    index = 0;
                }
                // Each value may be null when its /proc file can't be read, and is put into the
                // map as null.
                String adj = readProcFile("oom_adj");
                String score = readProcFile("oom_score");
                String scoreAdj = readProcFile("oom_score_adj");

                Map<String, String> details = new HashMap<>();
                details.put("_process", "" + processType);
                details.put("_idx", "" + index);
                details.put("_dlt", "" + timespan);
                details.put("_adj", adj);
                details.put("_score", score);
                details.put("_scadj", scoreAdj);

                // Stays -1 when there is no context, no ActivityManager, no result, or the query
                // throws.
                int pss = -1;
                if (appContext != null) {
                    try {
                        ActivityManager manager = (ActivityManager) appContext
                                .getSystemService(Context.ACTIVITY_SERVICE);
                        if (manager != null) {
                            Debug.MemoryInfo[] mis = manager.getProcessMemoryInfo(new int[] {
                                Process.myPid()
                            });
                            if (mis != null && mis.length >= 1) {
                                pss = mis[0].getTotalPss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                details.put("_pss", pss + "");

                ChannelDispatcher.onEvent("alive", details);

                // Saves the time taken before the report as the new baseline, so the next hourly
                // check measures from that moment.
                SharedPreferences.Editor e = ((PreferenceSettings) settings).preferences.edit();
                e.putLong("last", current);
                e.apply();

                e = ((PreferenceSettings) settings).preferences.edit();
                e.putInt("index", index + 1);
                e.apply();

                // After a report the next run is exactly one hour later, and that run passes the
                // throttle check again.
                handler.postDelayed(this, 3600000L);
            }
        }
    };

    /**
     * Returns the first line of /proc/<own pid>/<procFile>. It returns null when the file is
     * missing or unreadable, or when it is empty, because readLine gives null at end of file.
     */
    public static String readProcFile(String procFile) {
        String adjString = null;
        FileReader adjReader = null;
        BufferedReader adjFile = null;

        try {
            File adjPath = new File("/proc/" + Process.myPid() + "/" + procFile);
            adjReader = new FileReader(adjPath);
            adjFile = (adjReader != null) ? new BufferedReader(adjReader) : null;
            adjString = (adjFile != null) ? adjFile.readLine() : null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both readers are closed separately and close errors are ignored, so cleanup never
            // throws.
            if (adjFile != null) {
                try {
                    adjFile.close();
                } catch (Exception ex) {
                }
            }
            if (adjReader != null) {
                try {
                    adjReader.close();
                } catch (Exception ex) {
                }
            }
        }

        return adjString;
    }

    /**
     * Category is sent as its decimal string and the label is sent unchanged.
     */
    public static void reportAwake(int category, String name) {
        Map<String, String> details = new HashMap<>();
        details.put("_cat", String.valueOf(category));
        details.put("_label", name);

        ChannelDispatcher.onEvent("awake", details);
    }

}
