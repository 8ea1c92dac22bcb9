package com.garrovan.app;

import android.app.Application;
import android.content.ComponentName;

import com.garrovan.business.service.AccountSyncService;
import com.garrovan.business.service.MainBackgroundService;
import com.tordania.push.PushMainService;

import app.process.ipc.BusinessModule;
import app.process.ipc.ProcessComponent;
import app.process.ipc.ProcessDescriptor;

/**
 * The main process: it hosts the main-process modules (push settings, account sync, background
 * monitor). It has no IPC service of its own, so the Application brings it up; the modules start
 * on the launcher's startup message (101) and stop on shutdown (102).
 */
public final class MainProcess extends ProcessComponent {
    public static final MainProcess INSTANCE = new MainProcess();

    private MainProcess() {
        super(DescriptorHolder.descriptor);
    }

    public void start(Application app) {
        context = app;
        onServiceCreated(new ComponentName(app, app.getClass()), false);
    }

    @Override
    public void onProcessReady() {
        addBusiness(new PushMainService(this));
        addBusiness(new AccountSyncService(this));
        addBusiness(new MainBackgroundService(this));
    }

    @Override
    public void onProcessDied(String diedProcessClz) {
    }

    @Override
    public void registerBusiness(BusinessModule businessModule) {
    }

    @Override
    public void unregisterBusiness(BusinessModule businessModule) {
    }

    public static final class DescriptorHolder {
        public static final ProcessDescriptor descriptor;

        static {
            ProcessDescriptor.Builder builder = new ProcessDescriptor.Builder();
            builder.id = 0;
            builder.processClz = MainProcess.class;
            descriptor = builder.build();
        }
    }
}
