package app.fps;

/** Scores an activity visit from 0 to 100: half for smoothness (fps against 60), half for load time. */
public class ScoreCalculator {
    public int calculate(MonitorCore monitor, MonitorCore.ActivityStat stat) {
        int smooth = stat.avgSm <= 0 ? 50 : Math.min(stat.avgSm, 60) * 50 / 60;
        int load;
        if (stat.loadTime <= 0) {
            load = 25;
        } else if (stat.loadTime <= 1000) {
            load = 50;
        } else {
            load = Math.max(0, 50 - (stat.loadTime - 1000) / 100);
        }
        return smooth + load;
    }
}
