package com.garrovan.business.service;

import com.tordania.service.process.BaseRemoteService;

import app.monitor.PerformanceMonitor;
import app.process.ipc.ProcessComponent;
import app.startup.AppInitializer;
import app.util.SystemUtil;

public final class MainBackgroundService extends BaseRemoteService {
    public MainBackgroundService(ProcessComponent process) {
        super(process);
    }

    @Override
    public void onStart() {
        // Starts app initialization with the application context.
        AppInitializer.from(SystemUtil.appContext).start();
    }

    @Override
    public void onStop() {
        // Stops the performance monitor when the service stops.
        PerformanceMonitor.Companion.stop();
    }
}
