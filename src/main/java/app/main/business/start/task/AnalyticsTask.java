package app.main.business.start.task;

import base.task.Task;

/**
 * The start order's step for the analytics (UT) set-up. That set-up is done by the Application for every process, so
 * this step only keeps its place in the order the splash waits for.
 */
public final class AnalyticsTask extends Task {
    public AnalyticsTask() {
        super("analytics");
    }

    @Override
    public void execute() {
    }
}
