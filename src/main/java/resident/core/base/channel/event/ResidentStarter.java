package resident.core.base.channel.event;

import android.os.Bundle;

import app.process.ipc.Message2;
import app.process.ipc.ProcessClient;
import push.channel.process.ResidentProcess;

/**
 * Starts the resident process from the main process: its IPC service is started, then woken with
 * message 6521 carrying the given extras.
 */
public final class ResidentStarter {
    private ResidentStarter() {
    }

    public static void start(Bundle extras) {
        ProcessClient client = ProcessClient.getInstance();
        client.startIpcService(ResidentProcess.buildDescriptor());
        Message2 wake = Message2.obtainBusinessMessage((short) 6521, null, ResidentProcess.buildDescriptor());
        wake.setContent(extras);
        client.sendMessage(wake);
    }
}
