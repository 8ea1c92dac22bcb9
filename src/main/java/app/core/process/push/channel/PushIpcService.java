package app.core.process.push.channel;

import app.process.ipc.ProcessComponent;
import app.process.ipc.ProcessService;

/**
 * The push process's IPC service (declared in the manifest in the push process).
 */
public final class PushIpcService extends ProcessService {
    @Override
    public ProcessComponent getComponent() {
        return PushProcess.INSTANCE;
    }
}
