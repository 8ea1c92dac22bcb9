/*
 * Tests the resident process in one JVM against a local BackendServer. wakeResident resets the
 * singletons and creates ResidentIpcService, then sends it the 1002 settings and the 6521 wake as
 * business messages. The resident then pulls queued pushes from the server's /push/pull and
 * forwards each one in a 1003 message for PushIpcService. Since no push process binds here,
 * forwarded messages remain in that connection's pendingMessages, and that queue is what pulled
 * inspects. One further test stores an upload URL and checks that a new FCM token reaches the
 * server.
 */
package app.process;

import android.app.Application;
import android.app.job.JobScheduler;
import android.os.Bundle;
import android.os.Message;

import app.core.process.push.channel.PushIpcService;
import app.process.ipc.Message2;
import app.process.ipc.ProcessClient;
import app.notification.AppPrefs;
import backend.BackendServer;
import push.channel.receiver.FcmMessagingService;
import app.start.Host;
import cn.uc.com.pushchannel.resident.ResidentIpcService;
import cn.uc.com.pushchannel.resident.ResidentJobService;
import push.channel.process.ResidentProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResidentProcessTest {
    @Test
    public void wakePullsQueuedPushesAndHandsThemToThePushProcess() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            // The push is queued before the wake, so it is waiting on the server when the wake's
            // pull runs.
            queuePush(server, "{\"msgId\":\"m7\",\"bus\":\"WAUP\",\"title\":\"Hi\"}");

            wakeResident(server, new Bundle());

            // The connection holder may not exist yet, so it is fetched again on each of up to 600
            // passes of 50 ms, with the main looper idled on every pass.
            ProcessClient.ConnectionHolder push = null;
            for (int i = 0; i < 600 && !pulled(push, "m7"); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(); // the resident process answers on its main thread too
                push = ProcessClient.getInstance().connections.get(PushIpcService.class.getName());
            }
            assertTrue(pulled(push, "m7"));
        } finally {
            server.stop();
        }
    }

    /** P12-15: the wake also sets the periodic pull, every local_push_retry_interval minutes (the main process's 1002); its alarm pulls again. */
    @Test
    public void periodicPullRunsAtTheRetryIntervalTheMainProcessSent() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            Bundle interval = new Bundle();
            // Sets an interval of 2 minutes. The job's minimum latency must then lie in (110000,
            // 120000] ms, which allows for time that passed between scheduling and reading it.
            interval.putInt("local_push_retry_interval", 2);
            Application app = wakeResident(server, interval);
            JobScheduler jobs = app.getSystemService(JobScheduler.class);
            assertTrue(Host.runUntil(() -> !jobs.getAllPendingJobs().isEmpty(), 5000));
            long latency = jobs.getAllPendingJobs().get(0).getMinLatencyMillis();
            assertTrue(String.valueOf(latency), latency > 110_000 && latency <= 120_000);

            queuePush(server, "{\"msgId\":\"m8\",\"bus\":\"WAUP\",\"title\":\"Later\"}");
            // Advancing 120000 ms makes the periodic job due, and its pull must fetch m8, which
            // was queued after the wake.
            Host.runDueJobs(app, ResidentJobService.class, 120_000); // two minutes on
            assertTrue(Host.runUntil(() -> pulled(ProcessClient.getInstance().connections.get(PushIpcService.class.getName()), "m8"), 10_000));
        } finally {
            server.stop();
        }
    }

    @Test
    public void newFcmTokenIsReportedToTheUploadUrlTheMainProcessSent() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppPrefs.companion.putString(app, "gcm_upload_url", server.baseUrl() + "/push/token"); // ResidentBizService's 1002
            Robolectric.buildService(FcmMessagingService.class).create().get().onNewToken("tok-1");
            // Polls up to 200 times every 50 ms, about 10 s, until the server has received the
            // token. Both the "push token" text and the token itself must appear.
            for (int i = 0; i < 200 && !String.valueOf(server.received).contains("tok-1"); i++) {
                Thread.sleep(50);
            }
            assertTrue(String.valueOf(server.received).contains("push token"));
            assertTrue(String.valueOf(server.received).contains("tok-1"));
        } finally {
            server.stop();
        }
    }

    /** The resident process as ResidentStarter starts it, then what the main process's PushMainService (1002 settings, with more) and ResidentStarter (6521 wake) send it. */
    private static Application wakeResident(BackendServer server, Bundle more) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProcessTestSupport.freshProcess(app);
        // Creating the service and idling the looper runs the resident process's start-up before
        // any message is sent.
        Robolectric.buildService(ResidentIpcService.class).create();
        ShadowLooper.idleMainLooper();
        // The settings carry the pull URL and a show limit of 10. The extra bundle is merged last,
        // so it can add keys or override these.
        Message2 settings = Message2.obtainBusinessMessage((short) 1002, null, ResidentProcess.buildDescriptor());
        settings.getContent().putString("local_push_api_url", server.baseUrl() + "/push/pull");
        settings.getContent().putInt("push_show_limit", 10);
        settings.getContent().putAll(more);
        ProcessClient.getInstance().sendMessage(settings);
        // The wake is sent second, after the settings that hold the pull URL.
        ProcessClient.getInstance().sendMessage(Message2.obtainBusinessMessage((short) 6521, null, ResidentProcess.buildDescriptor()));
        return app;
    }

    /** The backend queues a push for the next pull. */
    private static void queuePush(BackendServer server, String json) throws Exception {
        // setDoOutput makes the connection send the JSON as a POST body, and the server must
        // answer 200.
        HttpURLConnection send = (HttpURLConnection) new URL(server.baseUrl() + "/push/send").openConnection();
        send.setDoOutput(true);
        try (OutputStream out = send.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, send.getResponseCode());
    }

    /** True once the 1003 message carrying the pulled body with msgId waits for the push process. */
    private static boolean pulled(ProcessClient.ConnectionHolder push, String msgId) {
        if (push == null) {
            return false;
        }
        synchronized (push) {
            for (Message m : push.pendingMessages) {
                Message2 msg = Message2.fromBundle(m.getData());
                Bundle content = msg.getContent();
                // Each queued Android Message carries a Message2 in its data bundle. A match needs
                // id 1003, channel "pull" and a body that contains the msgId.
                if (msg.getId() == 1003 && "pull".equals(content.getString("channel"))
                        && content.getString("body").contains(msgId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
