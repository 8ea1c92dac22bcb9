package app.main.business.start.task;

import base.task.Task;

/**
 * The start order's step for the crash handler set-up. That set-up is done by the Application for every process, so
 * this step only keeps its place in the order the splash waits for.
 */
public final class CrashReportTask extends Task {
    public CrashReportTask() {
        super("crash_report");
    }

    @Override
    public void execute() {
    }
}
