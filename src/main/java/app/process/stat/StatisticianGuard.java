package app.process.stat;

import app.util.SystemUtil;

public class StatisticianGuard {

    /**
     * Always reports and returns false; tag is not used.
     */
    public static boolean check(String tag) {
        SystemUtil.reportStatSecondary("process_stat", "Statistician is null");
        return false;
    }
}
