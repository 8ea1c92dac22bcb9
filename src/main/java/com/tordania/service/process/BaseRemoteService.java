package com.tordania.service.process;

import app.process.ipc.BusinessModule;
import app.process.ipc.Message2;
import app.process.ipc.ProcessComponent;

/**
 * A business module with a start/stop life: start registers it and runs onStart then
 * onStartFinish; stop runs onStop and unregisters it.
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
    }
}
