package com.garrovan.app;

import android.app.Application;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.uc.dorrerix.DorreRixEnv;
import com.ut.mini.UTAnalytics;

import java.lang.reflect.Method;

import app.base.AppGlobals;
import app.biz.base.HostConfig;
import app.config.ConfigReader;
import app.crash.CrashHandler;
import app.device.DeviceInfo;
import app.fps.MonitorCore;
import app.monitor.AppExecutor;
import app.monitor.ErrorConsumer;
import app.monitor.attr.AttrTrackListener;
import app.monitor.attr.GpReferrerListener;
import app.monitor.upload.AppInfoProvider;
import app.monitor.upload.UploaderConfig;
import app.network.NetworkMonitor;
import app.process.ipc.ProcessClient;
import app.attr.tracking.AttrManager;
import base.util.TouchFeedback;
import logging.core.ULogSetup;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The application named in the manifest: sets up what the rest of the app reads from process start.
 */
public class App extends Application {
    public final String tag = "App";
    /** Watches connectivity for the process; its listener is told each new network state. */
    public NetworkMonitor networkMonitor;

    @Override
    public void onCreate() {
        super.onCreate();
        AppGlobals.init(this);
        ULogSetup.init(new ULogSetup(this, true, true, 10L << 20, 0, 2, "app",
                getFilesDir() + "/ulog", getCacheDir() + "/ulog", "", false));
        CrashHandler.INSTANCE.init(this, true, 3000L);
        RxJavaPlugins.setErrorHandler(new ErrorConsumer<>(this));
        ArchTaskExecutor.getInstance().setDelegate(new AppExecutor());
        networkMonitor = new NetworkMonitor();
        initRouter();
        UTAnalytics.getInstance().setAppInfo(new AppInfoProvider(), new UploaderConfig().uploaderName);
        DorreRixEnv.initGlobal(this, new DorreRixEnv.GlobalEnvBuilder());
        DorreRixEnv.initInstance("wa_com.alibaba.analytics", () -> new DorreRixEnv.EnvBuilder.IRequiredParams.WaUploadParams(
                ConfigReader.Companion.getString("wa_url", HostConfig.resolve(HostConfig.BASE_URL) + "/wa"),
                getPackageName(), DeviceInfo.getDeviceId()), new DorreRixEnv.EnvBuilder());
        AttrManager.Holder.INSTANCE.dataStore.stateHolder.getConfigHandler().listener = new AttrTrackListener();
        AttrManager.Holder.INSTANCE.addReferrerListener(new GpReferrerListener());
        AttrManager.Holder.INSTANCE.startTrack();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleManager());
        MonitorCore.install(this);
        // Every process sends its IPC messages through the one client; the push and resident processes
        // bring up their components from their IPC and job services.
        ProcessClient.getInstance().init(this, null, null);
        if (getPackageName().equals(TouchFeedback.getProcessName())) {
            MainProcess.INSTANCE.start(this);
        }
        app.feed.article.VideoResolutionStrategy.Companion.checkH265Decode();
    }

    /**
     * Registers the route tables (build/routes.py writes the app's; ARouter's own come with it) before ARouter starts, as
     * ARouter's build-time register plugin would, so that its start finds its interceptor service.
     */
    private void initRouter() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : new String[]{"Root$$app", "Root$$arouterapi", "Providers$$arouterapi"}) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter route tables unreadable", e);
        }
        ARouter.init(this);
    }
}
