package com.garrovan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.attr.tracking.AttrManager;
import app.preset.AppConfig;
import app.rx.RxFlags;
import app.start.Host;
import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /** P02-1, P02-18: from the app's start, the Arch components' disk work runs on the app's Rx io threads. */
    @Test
    public void archDiskWorkRunsOnAppExecutor() throws Exception {
        String[] thread = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        ArchTaskExecutor.getInstance().executeOnDiskIO(() -> {
            thread[0] = Thread.currentThread().getName();
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(thread[0], thread[0].startsWith("RxCachedThreadScheduler"));
    }

    /**
     * P02-17: the process coming to the front and going to the back reaches RxFlags.stateRelay. The host drives the
     * process lifecycle: Robolectric makes an Application per test in one JVM, and ProcessLifecycleOwner follows the first.
     */
    @Test
    public void processVisibilityReachesStateRelay() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        TestObserver<Boolean> states = RxFlags.stateRelay.test();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertEquals(Boolean.TRUE, states.values().get(states.values().size() - 1));
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertEquals(Boolean.FALSE, states.values().get(states.values().size() - 1));
    }

    /** P11-18: from the app's start the network monitor watches connectivity; each change reaches its listener as the network's class. */
    @Test
    public void networkChangeReachesTheMonitorListener() {
        App app = (App) RuntimeEnvironment.getApplication();
        List<String> states = new ArrayList<>();
        app.networkMonitor.listener = state -> states.add(state.networkType);
        Host.wifiAndMedia();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("wifi", "no_network"), states);
    }

    /** P02-19: the attribution result the app's start listens for sets the channel "pub#subpub"; no pub keeps it. */
    @Test
    public void attributionSetsChannel() {
        com.ucun.attr.sdk.AttrTracker.OnAttrListener listener =
                AttrManager.Holder.INSTANCE.dataStore.stateHolder.getConfigHandler().listener;
        listener.onAttrSuccess("fb", "ads", "1");
        assertEquals("fb#ads", AppConfig.App.getChannel());
        listener.onAttrSuccess("gp", "", "1");
        assertEquals("gp", AppConfig.App.getChannel());
        listener.onAttrSuccess("", "x", "1");
        assertEquals("gp", AppConfig.App.getChannel());
    }
}
