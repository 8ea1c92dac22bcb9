package app.core.process.push.channel;

import app.process.ipc.ProcessComponent;
import app.process.ipc.ProcessJobService;

/**
 * The push process's job service, which relays scheduled alarms to it.
 */
public final class PushJobService extends ProcessJobService {
    @Override
    public ProcessComponent getComponent() {
        return PushProcess.INSTANCE;
    }
}
