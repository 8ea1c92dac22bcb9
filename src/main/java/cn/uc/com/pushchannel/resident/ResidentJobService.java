package cn.uc.com.pushchannel.resident;

import app.process.ipc.ProcessComponent;
import app.process.ipc.ProcessJobService;
import push.channel.process.ResidentProcess;

/**
 * The resident process's job service, which relays scheduled alarms to it.
 */
public final class ResidentJobService extends ProcessJobService {
    @Override
    public ProcessComponent getComponent() {
        return ResidentProcess.getInstance();
    }
}
