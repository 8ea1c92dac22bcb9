package app.process.stat;

import app.process.ipc.ProcessClient;
import app.util.SystemUtil;

public class StatisticianGuard {

    /**
     * Always stops the client, reports, and returns false; tag is not used.
     */
    public static boolean check(String tag) {
        ProcessClient.getInstance().onStopped();
        SystemUtil.reportStatSecondary("process_stat", "Statistician is null");
        return false;
    }
}
