package app.process;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import app.core.process.push.channel.PushIpcService;
import com.garrovan.business.start.launcher.LauncherActivity;
import com.google.firebase.messaging.RemoteMessage;
import push.channel.receiver.FcmMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushProcessTest {
    private static final String URL = "intent://open#Intent;scheme=garrovan;S.router=/debug/home;end";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ProcessTestSupport.freshProcess(app);
        // the push process comes up when its IPC service is bound
        Robolectric.buildService(PushIpcService.class).create();
        ShadowLooper.idleMainLooper();
    }

    private List<Notification> deliver(String body) {
        Robolectric.buildService(FcmMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("fcm", Collections.singletonMap("body", body), null));
        ShadowLooper.idleMainLooper();
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void fcmMessageIsPostedAndItsTapOpensTheApp() {
        List<Notification> shown = deliver("{\"msgId\":\"m1\",\"bus\":\"WAUP\",\"title\":\"New video\",\"content\":\"Tap to watch\","
                + "\"openWith\":\"1\",\"style\":\"1\",\"forceShow\":1,\"url\":\"" + URL + "\",\"data\":{\"show_occasion\":1}}");
        assertEquals(1, shown.size());
        assertEquals("New video", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(URL, tap.getDataString());
        // the same message again is a duplicate, and another one within a minute of a show is held back
        assertEquals(1, deliver("{\"msgId\":\"m1\",\"bus\":\"WAUP\",\"title\":\"New video\",\"content\":\"Tap to watch\","
                + "\"openWith\":\"1\",\"style\":\"1\",\"forceShow\":1,\"url\":\"" + URL + "\",\"data\":{\"show_occasion\":1}}").size());
        assertEquals(1, deliver("{\"msgId\":\"m2\",\"bus\":\"WAUP\",\"title\":\"Another\",\"content\":\"Later\","
                + "\"openWith\":\"1\",\"style\":\"1\",\"data\":{\"show_occasion\":1}}").size());
    }
}
