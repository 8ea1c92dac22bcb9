package app.process;

import app.process.ipc.ProcessClient;
import app.process.ipc.ProcessComponent;
import app.process.ipc.ProcessDescriptor;

/**
 * The process this code runs in: the descriptor of the component registered with ProcessClient,
 * or null before one has registered.
 */
public final class ProcessInfo {
    public static final ProcessInfo instance = new ProcessInfo();

    private ProcessInfo() {
    }

    public ProcessDescriptor current() {
        ProcessComponent component = ProcessClient.getInstance().localComponent;
        return component == null ? null : component.processInfo;
    }
}
