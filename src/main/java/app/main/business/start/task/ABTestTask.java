package app.main.business.start.task;

import java.util.HashMap;

import app.preset.AppConfig;
import app.util.ApplicationContext;
import base.task.Task;
import spacex.SpacexConfig;
import spacex.SpacexInitializer;

/**
 * Sets up the A/B experiments (spacex) at the first start, which syncs them from the server; a later start of the task
 * refreshes them.
 */
public final class ABTestTask extends Task {
    public ABTestTask() {
        super("abtest");
    }

    @Override
    public void execute() {
        SpacexInitializer initializer = SpacexInitializer.Holder.getInstance();
        if (!SpacexInitializer.initialized) {
            SpacexConfig config = new SpacexConfig();
            config.enabled = true;
            config.appId = "app_vseek";
            config.channel = AppConfig.App.getChannel();
            SpacexInitializer.init(ApplicationContext.get(), config);
        } else if (initializer.manager != null) {
            initializer.manager.syncExperiments(new HashMap<String, String>());
        }
    }
}
