/*
 * Exercises the push process inside one JVM. Each test resets the IPC singletons, creates
 * PushIpcService to bring the process up, and feeds JSON push bodies in through
 * FcmMessagingService, or through TaobaoIntentService for Agoo. Results are read back from several
 * places: the shadow NotificationManager, the window manager's views, the JobScheduler, the show
 * controller's pending messages, and the analytics hits UTAnalytics records. The cases cover
 * duplicates and the show interval, taps routed to screens, delete reports, show filters, floating
 * heads-up views, timed shows run by PushJobService, per-style layouts, updates, silent pushes and
 * the cap on waiting pushes. PushShowManager settings and RomUtils.miuiChecked are changed only
 * inside try blocks whose finally undoes them.
 */
package app.process;

import app.launcher.splash.SplashManager;
import app.monitor.BusinessMessages;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import android.app.job.JobScheduler;

import app.core.process.push.channel.PushIpcService;
import app.core.process.push.channel.PushJobService;
import app.process.common.base.core.push.init.PushInitializer;
import app.push.message.PushMsg;
import app.push.message.PushShowManager;
import app.notification.headsup.HeadsUpView;
import app.start.Screens;
import app.util.RomUtils;
import android.view.View;
import android.view.WindowManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import app.start.Host;
import backend.BackendServer;
import cn.uc.com.pushchannel.agoo.TaobaoIntentService;
import com.garrovan.id.R;
import com.ut.mini.UTAnalytics;
import com.garrovan.business.search.SearchUserActivity;
import com.garrovan.business.start.launcher.LauncherActivity;
import app.main.business.start.task.PermissionTask;
import com.google.firebase.messaging.RemoteMessage;
import push.channel.receiver.FcmMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushProcessTest {
    /**
     * An intent URL whose router extra is /debug/home; a notification built from it must carry
     * this exact string as its tap intent's data.
     */
    private static final String URL = "intent://open#Intent;scheme=garrovan;S.router=/debug/home;end";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ProcessTestSupport.freshProcess(app);
        // the push process comes up when its IPC service is bound
        Robolectric.buildService(PushIpcService.class).create();
        // Runs what the service's creation posted to the main thread, so the push process is set
        // up before any message arrives.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Wraps the body as FCM data under the key "body" and drains the main looper so the show runs.
     * It returns every notification posted in this test, not just a new one, so counts are
     * cumulative: after one shown push, a push that is dropped still gives 1.
     */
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
        // Robolectric's shadow of the content PendingIntent exposes the intent it wraps, which
        // must open LauncherActivity with the push URL as its data.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(URL, tap.getDataString());
        // the same message again is a duplicate, and another one within a minute of a show is held back
        assertEquals(1, deliver("{\"msgId\":\"m1\",\"bus\":\"WAUP\",\"title\":\"New video\",\"content\":\"Tap to watch\","
                + "\"openWith\":\"1\",\"style\":\"1\",\"forceShow\":1,\"url\":\"" + URL + "\",\"data\":{\"show_occasion\":1}}").size());
        // Both counts stay at 1 because deliver returns all notifications, so neither the repeated
        // m1 nor m2 was posted.
        assertEquals(1, deliver("{\"msgId\":\"m2\",\"bus\":\"WAUP\",\"title\":\"Another\",\"content\":\"Later\","
                + "\"openWith\":\"1\",\"style\":\"1\",\"data\":{\"show_occasion\":1}}").size());
    }

    @Test
    public void routerPushIsTappedToItsScreenAndOneWithNoSuchRouteIsNotShown() throws Exception {
        Host.start();
        // The route /no/such matches no screen, so the push is dropped before it is posted and the
        // count is 0.
        assertEquals(0, deliver("{\"msgId\":\"r0\",\"bus\":\"WAUP\",\"title\":\"Lost\",\"content\":\"x\",\"openWith\":\"1\",\"style\":\"1\","
                + "\"forceShow\":1,\"url\":\"intent://open#Intent;S.router=/no/such;end\",\"data\":{\"show_occasion\":1}}").size());
        List<Notification> shown = deliver("{\"msgId\":\"r1\",\"bus\":\"WAUP\",\"title\":\"Find friends\",\"content\":\"x\",\"openWith\":\"1\","
                + "\"style\":\"1\",\"forceShow\":1,\"url\":\"intent://open#Intent;S.router=/search/user;end\",\"data\":{\"show_occasion\":1}}");
        assertEquals(1, shown.size());
        assertEquals(null, shadowOf(app).peekNextStartedActivity()); // nothing opens before the tap
        shadowOf(app).grantPermissions(PermissionTask.PERMISSIONS);
        BusinessMessages.companion.sendShutdownMessage(); // the app starts afresh, as in LauncherActivityTest
        SplashManager.Companion.getInstance().splashList = null; // no splash left by an earlier test's config
        // The launcher is built from the notification's saved tap intent only after the
        // permissions are granted and a shutdown message is sent, so it runs its full start-up
        // path.
        Robolectric.buildActivity(LauncherActivity.class, shadowOf(shown.get(0).contentIntent).getSavedIntent()).setup();
        List<String> started = new java.util.ArrayList<>();
        // Host.runUntil polls for up to 10000 ms. Each pass drains all newly started activities
        // into the list, and the test passes once SearchUserActivity is among them. On failure,
        // the message lists every screen that was opened on the way.
        assertTrue(started.toString(), Host.runUntil(() -> {
            for (android.content.Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(next.getComponent().getClassName());
            }
            return started.contains(SearchUserActivity.class.getName());
        }, 10000));
    }

    @Test
    public void swipingAPushAwayReportsItsDelete() throws Exception {
        Notification shown = deliver("{\"msgId\":\"d1\",\"bus\":\"WAUP\",\"title\":\"Gone\",\"content\":\"x\",\"openWith\":\"1\",\"style\":\"1\","
                + "\"forceShow\":1,\"data\":{\"show_occasion\":1}}").get(0);
        shown.deleteIntent.send(); // the system sends it when the user swipes the notification away
        ShadowLooper.idleMainLooper();
        // Exactly one del_push hit for d1 means a swipe reports the delete once.
        assertEquals(1, hits("del_push", "d1").size());
    }

    @Test
    public void theShowFiltersDropANegativeScoreAndAllPushesWhileTheSwitchIsOff() {
        // Even with forceShow 1, a score of -1 stops n1 from being posted.
        assertEquals(0, deliver("{\"msgId\":\"n1\",\"bus\":\"WAUP\",\"title\":\"Low\",\"content\":\"x\",\"openWith\":\"1\",\"style\":\"1\","
                + "\"forceShow\":1,\"data\":{\"show_occasion\":1,\"score\":-1}}").size());
        // The ignore value is read from the first matching ign_push hit: "10" for the negative
        // score here, and "3" below for the switch being off.
        assertEquals("10", hits("ign_push", "n1").get(0).get("ignore"));
        // With should_show_notif false, a forceShow push is dropped too. The finally removes the
        // key rather than setting it true, so later tests read the default again.
        PushShowManager.InstanceHolder.INSTANCE.settings.putBoolean("should_show_notif", false);
        try {
            assertEquals(0, deliver("{\"msgId\":\"n2\",\"bus\":\"WAUP\",\"title\":\"Off\",\"content\":\"x\",\"openWith\":\"1\",\"style\":\"1\","
                    + "\"forceShow\":1,\"data\":{\"show_occasion\":1}}").size());
            assertEquals("3", hits("ign_push", "n2").get(0).get("ignore"));
        } finally {
            PushShowManager.InstanceHolder.INSTANCE.settings.remove("should_show_notif");
        }
    }

    /**
     * Keeps the analytics hits whose project_id and msgid equal the arguments. The comparison is
     * called on the arguments, so a hit lacking either key is skipped rather than throwing.
     */
    private static List<Map<String, String>> hits(String projectId, String msgId) {
        List<Map<String, String>> found = new java.util.ArrayList<>();
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            if (projectId.equals(hit.get("project_id")) && msgId.equals(hit.get("msgid"))) {
                found.add(hit);
            }
        }
        return found;
    }

    @Test
    public void onMiuiWithTheFloatSwitchAPushAlsoFloatsForFiveSeconds() throws Exception {
        // miuiChecked is reset to false before and after the test, so the MIUI check runs against
        // this overridden property and not a value left over from another test.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V125"); // a MIUI device
        RomUtils.miuiChecked = false;
        PushShowManager.InstanceHolder.INSTANCE.settings.putBoolean("push_show_fw_switch", true);
        try {
            deliver("{\"msgId\":\"h1\",\"bus\":\"WAUP\",\"title\":\"Float me\",\"content\":\"x\",\"openWith\":\"1\",\"style\":\"1\","
                    + "\"forceShow\":1,\"data\":{\"show_occasion\":1}}");
            // The shadow window manager lists every view added to it, which is where the floating
            // view appears.
            ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
            assertEquals(1, headsUps(windows).size());
            assertTrue(Screens.texts(headsUps(windows).get(0)).contains("Float me"));
            // After 4.5 s the float must still be showing, then gone within the next 2 s; together
            // these bracket its five-second life.
            Host.run(4500);
            assertEquals(1, headsUps(windows).size());
            assertTrue(Host.runUntil(() -> headsUps(windows).isEmpty(), 2000)); // gone 5 s after it came
        } finally {
            PushShowManager.InstanceHolder.INSTANCE.settings.remove("push_show_fw_switch");
            RomUtils.miuiChecked = false;
        }
    }

    /**
     * Filters the window manager's views down to HeadsUpView instances.
     */
    private static List<View> headsUps(ShadowWindowManagerImpl windows) {
        List<View> found = new java.util.ArrayList<>();
        for (View view : windows.getViews()) {
            if (view instanceof HeadsUpView) {
                found.add(view);
            }
        }
        return found;
    }

    @Test
    public void timedPushWaitsForItsShowTimeAndItsJobShowsIt() throws Exception {
        // t1's show_time is 2 s ahead, so nothing is posted on delivery and a job is scheduled
        // instead.
        assertEquals(0, deliverTimedPush("t1", "Live soon").size());
        assertEquals(1, app.getSystemService(JobScheduler.class).getAllPendingJobs().size()); // the delayed-show alarm
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Runs due PushJobService jobs until a notification appears, for up to 8 s.
        assertTrue(jobsShowANotification(manager));
        assertEquals("Live soon", String.valueOf(shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    /** Message id t10 gives a notification id whose low 16 bits read as a negative short; its alarm's job must still show it. */
    @Test
    public void timedPushWhoseAlarmCodeIsANegativeShortIsShownToo() throws Exception {
        deliverTimedPush("t10", "Live later");
        assertTrue(jobsShowANotification(app.getSystemService(NotificationManager.class)));
    }

    /** Delivers a push that shows from 2 s on until an hour later. */
    private List<Notification> deliverTimedPush(String msgId, String title) {
        // Times are formatted as yyyy-MM-dd HH:mm:ss in the JVM's default time zone. With
        // show_occasion -1, the push waits for show_time (now plus 2000 ms) and may show until
        // show_end_time (now plus 3600000 ms).
        SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        long now = System.currentTimeMillis();
        return deliver("{\"msgId\":\"" + msgId + "\",\"bus\":\"WAUP\",\"title\":\"" + title + "\",\"content\":\"Starts now\",\"openWith\":\"1\","
                + "\"style\":\"1\",\"data\":{\"show_occasion\":-1,\"show_time\":\"" + at.format(new Date(now + 2000))
                + "\",\"show_end_time\":\"" + at.format(new Date(now + 3600_000)) + "\"}}");
    }

    /**
     * Each pass runs the PushJobService jobs that are due, then checks for any posted
     * notification. Checked exceptions from runDueJobs are wrapped in RuntimeException so they can
     * leave the lambda.
     */
    private boolean jobsShowANotification(NotificationManager manager) throws InterruptedException {
        return Host.runUntil(() -> {
            try {
                Host.runDueJobs(app, PushJobService.class);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return !shadowOf(manager).getAllNotifications().isEmpty();
        }, 8000);
    }

    @Test
    public void eachStyleShowsItsOwnViewWithTheDownloadedIcon() throws Exception {
        Host.wifiAndMedia(); // icons are fetched on Wi-Fi
        // The local server serves the icon and banner images under /media, and it is stopped in
        // finally.
        BackendServer server = BackendServer.start();
        try {
            // Sends one push per style, with msgId "s" plus the style (s11 for style 11). The five
            // layout ids must all differ, so the set ends with five entries.
            String[] styles = {"5", "6", "7", "8", "11"};
            for (String style : styles) {
                deliver("{\"msgId\":\"s" + style + "\",\"bus\":\"WAUP\",\"title\":\"Styled\",\"content\":\"Text\",\"openWith\":\"1\",\"forceShow\":1,"
                        + "\"style\":\"" + style + "\",\"icon\":\"" + server.baseUrl() + "/media/push_icon.png\",\"icon2\":\""
                        + server.baseUrl() + "/media/push_banner.png\",\"data\":{\"show_occasion\":1}}");
            }
            Set<Integer> layouts = new HashSet<>();
            for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                // A set of layout ids ignores both the order of posting and repeated layouts.
                layouts.add(n.contentView.getLayoutId());
            }
            assertEquals(new HashSet<>(java.util.Arrays.asList(R.layout.notification_banner, R.layout.notification_title_double_line,
                    R.layout.notification_custom_video_new, R.layout.notification_custom_fill_icon_new,
                    R.layout.notification_custom_fill_single_icon)), layouts); // the banner and single-icon views need the icon
        } finally {
            server.stop();
        }
    }

    @Test
    public void updateRewritesAWaitingPushAndASilentOneIsOnlyCounted() {
        // show_occasion 0 makes w1 wait rather than show, and its item_id i1 is what the update
        // message below targets.
        assertEquals(0, deliver("{\"msgId\":\"w1\",\"bus\":\"WAUP\",\"title\":\"Old title\",\"content\":\"Later\",\"openWith\":\"1\","
                + "\"style\":\"1\",\"data\":{\"show_occasion\":0,\"item_id\":\"i1\"}}").size());
        // The update command lists an item_id with new fields, and the waiting w1 gets the new
        // title.
        deliver("{\"msgId\":\"u1\",\"bus\":\"WAUP\",\"cmd\":\"update\",\"data\":{\"update\":[{\"item_id\":\"i1\",\"title\":\"New title\"}]}}");
        List<PushMsg> waiting = PushInitializer.showController.msgSource.getPendingMessages();
        assertEquals(1, waiting.size());
        assertEquals("New title", waiting.get(0).mNotificationData.get("title"));

        // silent 1 keeps q1 out of the tray despite forceShow; q2 has the SILENT_IGNORE business
        // type and no other fields.
        assertEquals(0, deliver("{\"msgId\":\"q1\",\"bus\":\"WAUP\",\"title\":\"Hush\",\"content\":\"x\",\"openWith\":\"1\",\"forceShow\":1,"
                + "\"style\":\"1\",\"data\":{\"silent\":1,\"show_occasion\":1}}").size());
        deliver("{\"msgId\":\"q2\",\"bus\":\"SILENT_IGNORE\"}");
        int silent = 0;
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            // Counts silent_stat hits for q1 or q2. String.valueOf turns a missing msgid into
            // "null", which fails the pattern instead of throwing.
            silent += "silent_stat".equals(hit.get("project_id")) && String.valueOf(hit.get("msgid")).matches("q1|q2") ? 1 : 0;
        }
        assertEquals(2, silent);
        // Still 1, which is only the waiting w1, so neither silent message was queued.
        assertEquals(1, PushInitializer.showController.msgSource.getPendingMessages().size()); // not stored either
    }

    @Test
    public void agooMessageReachesThePushProcessThroughItsIntentService() throws Exception {
        // The push body travels in the body extra, alongside the id and message_source extras.
        Intent agoo = new Intent(app, TaobaoIntentService.class).putExtra("id", "tb1").putExtra("message_source", "accs")
                .putExtra("body", "{\"msgId\":\"a1\",\"bus\":\"WAUP\",\"title\":\"From Agoo\",\"content\":\"Hello\",\"openWith\":\"1\","
                        + "\"style\":\"1\",\"data\":{\"show_occasion\":1}}");
        Robolectric.buildService(TaobaoIntentService.class, agoo).create().startCommand(0, 1); // as the Agoo SDK starts it
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // A single looper idle is not relied on here; the test polls for up to 5 s until a
        // notification is posted.
        assertTrue(Host.runUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 5000));
        assertEquals("From Agoo", String.valueOf(shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    @Test
    public void waitingPushesKeepTheNewestFifty() {
        // All 51 pushes wait with show_occasion 0. With a cap of 50, p1, the first delivered, is
        // the one dropped.
        for (int i = 1; i <= 51; i++) {
            deliver("{\"msgId\":\"p" + i + "\",\"bus\":\"WAUP\",\"title\":\"Later " + i + "\",\"content\":\"x\",\"openWith\":\"1\","
                    + "\"style\":\"1\",\"data\":{\"show_occasion\":0}}");
        }
        List<PushMsg> waiting = PushInitializer.showController.msgSource.getPendingMessages();
        assertEquals(50, waiting.size());
        for (PushMsg msg : waiting) {
            assertTrue(!"p1".equals(msg.mMsgId)); // the oldest made room
        }
    }
}
