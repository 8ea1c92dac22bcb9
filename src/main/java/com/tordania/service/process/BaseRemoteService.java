package com.tordania.service.process;

import app.process.ipc.BusinessModule;
import app.process.ipc.Message2;
import app.process.ipc.ProcessComponent;

/**
 * A business module with a start/stop life: start registers it and runs onStart then
 * onStartFinish; stop runs onStop and unregisters it. The process's startup (101) and shutdown
 * (102) messages start and stop it, and the app's foreground (1011) and background (1012) messages
 * toggle its sync.
 */
public abstract class BaseRemoteService extends BusinessModule {

    public BaseRemoteService(ProcessComponent component) {
        super(component);
    }

    public void start() {
        register();
        onStart();
        onStartFinish();
    }

    public void stop() {
        onStop();
        unregister();
    }

    public void onStart() {
    }

    public void onStartFinish() {
    }

    public void onStop() {
    }

    public void onSyncToggled(boolean on) {
    }

    @Override
    public void onMessage(Message2 msg) {
        if (msg.getType() != Message2.MESSAGE_TYPE_BUSINESS) {
            return;
        }
        switch (msg.getId()) {
            case 101:
                start();
                break;
            case 102:
                stop();
                break;
            case 1011:
                onSyncToggled(true);
                break;
            case 1012:
                onSyncToggled(false);
                break;
        }
    }
}
