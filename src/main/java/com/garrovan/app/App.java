package com.garrovan.app;

import android.app.Application;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.uc.dorrerix.DorreRixEnv;

import java.util.HashMap;
import java.util.Map;

import app.base.AppGlobals;
import app.biz.base.HostConfig;
import app.config.ConfigReader;
import app.crash.CrashHandler;
import app.device.DeviceInfo;
import app.fps.MonitorCore;
import app.monitor.AppExecutor;
import app.monitor.ErrorConsumer;
import app.attr.tracking.AttrManager;
import logging.core.ULogSetup;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The application named in the manifest: sets up what the rest of the app reads from process start.
 */
public class App extends Application {
    public final String tag = "App";

    @Override
    public void onCreate() {
        super.onCreate();
        AppGlobals.init(this);
        ULogSetup.init(new ULogSetup(this, true, true, 10L << 20, 0, 2, "app",
                getFilesDir() + "/ulog", getCacheDir() + "/ulog", "", false));
        CrashHandler.INSTANCE.init(this, true, 3000L);
        RxJavaPlugins.setErrorHandler(new ErrorConsumer<>(this));
        ArchTaskExecutor.getInstance().setDelegate(new AppExecutor());
        initRouter();
        DorreRixEnv.initGlobal(this, new DorreRixEnv.GlobalEnvBuilder());
        DorreRixEnv.initInstance("wa_com.alibaba.analytics", () -> new DorreRixEnv.EnvBuilder.IRequiredParams.WaUploadParams(
                ConfigReader.Companion.getString("wa_url", HostConfig.resolve(HostConfig.BASE_URL) + "/wa"),
                getPackageName(), DeviceInfo.getDeviceId()), new DorreRixEnv.EnvBuilder());
        AttrManager.Holder.INSTANCE.startTrack();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleManager());
        MonitorCore.install(this);
    }

    /** Hands ARouter the route tables the build generated for this module (build/routes.py). */
    private void initRouter() {
        try { // ARouter's own tables (its interceptor service), as its register plugin hands them on without a dex scan
            java.lang.reflect.Method register = com.alibaba.android.arouter.core.LogisticsCenter.class
                    .getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi");
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter tables unreadable", e);
        }
        ARouter.init(this);
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        try {
            ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$app")
                    .getConstructor().newInstance()).loadInto(groups);
            for (Class<? extends IRouteGroup> group : groups.values()) {
                ARouter.getInstance().addRouteGroup(group.getConstructor().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter route tables unreadable", e);
        }
    }
}
