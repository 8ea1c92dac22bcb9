package app.main.business.start.task;

import app.cms.CmsService;
import app.biz.base.HostConfig;
import base.task.Task;

/** Loads the remote (CMS) config before the home screen opens; without a reply the stored values stay. */
public final class ConfigTask extends Task {
    public ConfigTask() {
        super("config");
    }

    @Override
    public void execute() {
        CmsService.fetch(HostConfig.resolve(HostConfig.BASE_URL)).blockingFirst();
    }
}
