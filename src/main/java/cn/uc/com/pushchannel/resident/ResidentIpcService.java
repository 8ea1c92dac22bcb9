package cn.uc.com.pushchannel.resident;

import app.process.ipc.ProcessComponent;
import app.process.ipc.ProcessService;
import push.channel.process.ResidentProcess;

/**
 * The resident process's IPC service (declared in the manifest in the resident process).
 */
public final class ResidentIpcService extends ProcessService {
    @Override
    public ProcessComponent getComponent() {
        return ResidentProcess.getInstance();
    }
}
