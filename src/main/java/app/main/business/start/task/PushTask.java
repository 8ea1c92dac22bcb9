package app.main.business.start.task;

import base.task.Task;

/**
 * The start order's step for the push module (PushMainService). That set-up is done by the Application for every process, so
 * this step only keeps its place in the order the splash waits for.
 */
public final class PushTask extends Task {
    public PushTask() {
        super("push");
    }

    @Override
    public void execute() {
    }
}
