package app.process.ipc;

import android.content.ComponentName;

/**
 * Told when a process's IPC or job service is created or destroyed.
 */
public interface ServiceListener {
    void onServiceCreated(ComponentName compName, boolean compIsService);

    void onServiceDestroyed(ComponentName compName, boolean compIsService);
}
