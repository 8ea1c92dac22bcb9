package app.process;

import android.app.Application;
import android.content.Intent;

import app.host.HostStateHolder;
import app.monitor.BusinessMessages;
import app.process.ipc.ProcessClient;
import cn.uc.com.pushchannel.resident.ResidentIpcService;
import com.garrovan.app.MainProcess;
import com.garrovan.business.service.AccountSyncService;
import com.garrovan.business.service.MainBackgroundService;
import com.tordania.push.PushMainService;
import app.core.process.push.channel.PushIpcService;
import app.process.ipc.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainProcessTest {
    @Test
    public void startupMessageStartsTheMainModulesWhichWakeTheOtherProcesses() throws Exception {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Application app = RuntimeEnvironment.getApplication();
        ProcessTestSupport.freshProcess(app);
        MainProcess.INSTANCE.start(app);
        assertEquals(3, ServiceRegistry.getInstance().services.size());
        assertTrue(ServiceRegistry.getInstance().services.get(0) instanceof PushMainService);
        assertTrue(ServiceRegistry.getInstance().services.get(1) instanceof AccountSyncService);
        assertTrue(ServiceRegistry.getInstance().services.get(2) instanceof MainBackgroundService);

        HostStateHolder.store.deactivate();
        BusinessMessages.companion.sendStartupMessage(); // the launcher, once its start tasks are done
        ShadowLooper.idleMainLooper();

        // PushMainService starts the resident process and sends both other processes its settings
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ResidentIpcService.class.getName(), started.getComponent().getClassName());
        ProcessClient client = ProcessClient.getInstance();
        for (int i = 0; i < 600 && client.connections.size() < 2; i++) { // up to 30 s: the full suite runs under load
            Thread.sleep(50);
        }
        assertTrue(client.connections.containsKey(ResidentIpcService.class.getName()));
        assertTrue(client.connections.containsKey(PushIpcService.class.getName()));
        HostStateHolder.store.deactivate();
    }
}
