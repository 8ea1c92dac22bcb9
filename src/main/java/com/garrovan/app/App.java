package com.garrovan.app;

import android.app.Application;

import androidx.arch.core.executor.ArchTaskExecutor;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

import app.crash.CrashHandler;
import app.monitor.AppExecutor;
import logging.core.ULogSetup;

/**
 * The application named in the manifest: sets up what the rest of the app reads from process start.
 */
public class App extends Application {
    public final String tag = "App";

    @Override
    public void onCreate() {
        super.onCreate();
        ULogSetup.init(new ULogSetup(this, true, true, 10L << 20, 0, 2, "app",
                getFilesDir() + "/ulog", getCacheDir() + "/ulog", "", false));
        CrashHandler.INSTANCE.init(this, true, 3000L);
        ArchTaskExecutor.getInstance().setDelegate(new AppExecutor());
        initRouter();
    }

    /** Hands ARouter the route tables its processor generated for this module. */
    private void initRouter() {
        ARouter.init(this);
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        try {
            ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$app")
                    .getConstructor().newInstance()).loadInto(groups);
            for (Class<? extends IRouteGroup> group : groups.values()) {
                ARouter.getInstance().addRouteGroup(group.getConstructor().newInstance());
            }
        } catch (ClassNotFoundException e) {
            // No @Route class is compiled in: there are no routes to hand on.
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter route tables unreadable", e);
        }
    }
}
