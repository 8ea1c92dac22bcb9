package app.main.business.start.task;

import java.util.HashMap;

import base.task.Task;
import spacex.SpacexInitializer;

/** Refreshes the A/B experiments (spacex) once the SDK has been set up. */
public final class ABTestTask extends Task {
    public ABTestTask() {
        super("abtest");
    }

    @Override
    public void execute() {
        SpacexInitializer initializer = SpacexInitializer.Holder.getInstance();
        if (SpacexInitializer.initialized && initializer.manager != null) {
            initializer.manager.syncExperiments(new HashMap<String, String>());
        }
    }
}
