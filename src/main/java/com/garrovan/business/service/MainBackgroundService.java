package com.garrovan.business.service;

import com.tordania.service.process.BaseRemoteService;

import android.app.Application;

import app.fps.MonitorCore;
import app.monitor.PerformanceMonitor;
import app.process.ipc.ProcessComponent;
import app.util.SystemUtil;

public final class MainBackgroundService extends BaseRemoteService {
    public MainBackgroundService(ProcessComponent process) {
        super(process);
    }

    @Override
    public void onStart() {
        // Installs the performance monitor on the application and starts its sampling.
        MonitorCore.install((Application) SystemUtil.appContext).prepare();
    }

    @Override
    public void onStop() {
        // Reports how the process last exited (once per process).
        PerformanceMonitor.companion.reportExitType();
    }
}
