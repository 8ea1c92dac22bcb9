package app.main.business.start.task;

import app.cms.CmsService;
import app.biz.base.HostConfig;
import app.config.ConfigReader;
import app.launcher.splash.SplashManager;
import base.task.Task;

/**
 * Loads the remote (CMS) config before the home screen opens; without a reply the stored values stay. The splash
 * list in it is kept for the next launch.
 */
public final class ConfigTask extends Task {
    public ConfigTask() {
        super("config");
    }

    @Override
    public void execute() {
        CmsService.fetch(HostConfig.resolve(HostConfig.BASE_URL)).blockingFirst();
        String splashList = ConfigReader.Companion.read("splash_list");
        if (splashList != null) {
            SplashManager.Companion.getInstance().update(splashList);
        }
    }
}
