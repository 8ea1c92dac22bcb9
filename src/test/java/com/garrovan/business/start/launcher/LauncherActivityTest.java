/*
 * Tests the launcher under Robolectric against a local backend: the start-up tasks and their
 * permission request, the move to home, and how a splash is chosen, counted down, tapped and
 * refreshed from config. SplashManager is a singleton shared between launches, so setUp clears its
 * splash list and tests that need a splash set it directly. The splash helper writes each splash's
 * image into the splash cache so it counts as available. tearDown checks that nothing crashed
 * during the test.
 */
package com.garrovan.business.start.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.garrovan.business.home.HomeActivity;
import com.garrovan.business.search.SearchUserActivity;
import com.garrovan.id.R;
import com.garrovan.model.entity.Image;
import com.garrovan.model.entity.splash.DisplaySetting;
import com.garrovan.model.entity.splash.SplashScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import app.launcher.splash.SplashManager;
import app.main.business.start.task.PermissionTask;
import app.monitor.BusinessMessages;
import app.prefs.KvStore;
import app.start.Host;
import backend.BackendServer;
import spacex.SpacexInitializer;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.start();
        server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // Host.oneProcess is called on the application before any launcher is built.
        Host.oneProcess(app);
        // Clears any splash list a previous test left in the singleton.
        SplashManager.Companion.getInstance().splashList = null;
    }

    @After
    public void tearDown() {
        server.stop();
        // The message lists the recorded crashes, so a failure shows what crashed.
        assertTrue(Host.crashes.toString(), Host.crashes.isEmpty());
    }

    /** P02-2, P02-3, P02-15: the start-up tasks run (the permission task asks for what is missing), then home opens. */
    @Test
    public void startupTasksThenHome() throws Exception {
        // Messages are shut down first, so the final isEnabled check shows that start-up turned
        // them back on.
        BusinessMessages.companion.sendShutdownMessage();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(Host.runUntil(() -> launcher.projectLoaded, 5000));
        // No permission was granted in this test, so the whole list is requested.
        assertArrayEquals(PermissionTask.PERMISSIONS, shadowOf(launcher).getLastRequestedPermission().requestedPermissions);
        Intent home = shadowOf(launcher).getNextStartedActivity();
        // The permission request can be the first started intent; it is skipped so home is the
        // next one.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(home.getAction())) {
            home = shadowOf(launcher).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        assertTrue(BusinessMessages.companion.isEnabled());
    }

    /** P02-3: the start-up tasks all run even when the launcher is closed before they finish. */
    @Test
    public void startupTasksFinishAfterTheLauncherCloses() throws Exception {
        grant();
        // Reset so the wait below is met only by this launch's last task.
        SpacexInitializer.initialized = false; // the last task sets up the A/B experiments
        // The launcher is destroyed straight after setup, before its tasks can finish.
        Robolectric.buildActivity(LauncherActivity.class).setup().pause().stop().destroy();
        assertTrue(Host.runUntil(() -> SpacexInitializer.initialized, 5000));
    }

    /** P02-2: a scheduled splash shows its countdown and holds the screen until it ends, even after the tasks. */
    @Test
    public void scheduledSplashCountsDownThenGoesHome() throws Exception {
        grant();
        // A 3-second splash that has not been shown yet.
        SplashScreen splash = splash("s1", 3, 0);
        SplashManager.Companion.getInstance().splashList = new ArrayList<>(Collections.singletonList(splash));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(launcher.getString(R.string.splash_count_down, 3),
                LauncherActivity.getBinding(launcher).btnSkip.getText().toString());
        // The tasks finish while the splash is still counting down.
        assertTrue(Host.runUntil(() -> launcher.projectLoaded, 2500));
        // No activity has started yet, because the splash still holds the screen.
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        assertTrue(Host.runUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null, 3500));
        assertEquals(HomeActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // The show is stored, with the splash's count now at 1.
        assertTrue(KvStore.getString("key_splash_info", "").contains("\"has_show_times\":1"));
    }

    /** P02-2: tapping the splash goes home, then opens the splash's link. */
    @Test
    public void tappingSplashOpensItsLinkOverHome() throws Exception {
        grant();
        // A 10-second countdown, so only the tap can end the splash within the wait.
        SplashScreen splash = splash("s1", 10, 0);
        splash.setAction_url("/search/user");
        SplashManager.Companion.getInstance().splashList = new ArrayList<>(Collections.singletonList(splash));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        LauncherActivity.getBinding(launcher).coverContainer.performClick();
        assertTrue(Host.runUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null, 3000));
        Intent link = shadowOf(app).getNextStartedActivity(); // the latest start first
        assertEquals(SearchUserActivity.class.getName(), link.getComponent().getClassName());
        // Home is the launcher's own next start, after the link was taken above.
        assertEquals(HomeActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** P02-2, P02-3: the start-up config brings the splash list and its image; the next launch shows it. */
    @Test
    public void configuredSplashShowsOnNextLaunch() throws Exception {
        grant();
        LauncherActivity first = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The first launch must finish its tasks, whose config stores the splash list and caches
        // its image.
        assertTrue(Host.runUntil(() -> first.projectLoaded, 5000));
        LauncherActivity next = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The second launch picks the configured splash "s1" and counts its first show.
        assertEquals("s1", next.splashScreen.getItem_id());
        assertEquals(1, next.splashScreen.getHas_show_times());
        assertEquals(next.getString(R.string.splash_count_down, 3), LauncherActivity.getBinding(next).btnSkip.getText().toString());
    }

    /** The splash picked is the first with an image, a setting, shows left today, and now inside its dates and hours. */
    @Test
    public void splashSelectionRules() throws Exception {
        grant();
        // A path with no config behind it, so the list set below is the one the launcher chooses
        // from.
        System.setProperty("app.base_url", server.baseUrl() + "/none"); // no config: the list stays the one given here
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Last shown today, so the show counts set below are kept rather than reset.
        KvStore.putString("splash_last_shown_date", today);
        // Already shown 3 times, so it is passed over today.
        SplashScreen used = splash("used", 3, 3);
        SplashScreen expired = splash("expired", 3, 0);
        // Its end time was a minute ago.
        expired.setEnd_time(System.currentTimeMillis() / 1000 - 60);
        SplashScreen noImage = splash("noimage", 3, 0);
        noImage.setImages(Collections.<Image>emptyList());
        SplashScreen noSetting = splash("nosetting", 3, 0);
        noSetting.setDisplay_setting(null);
        SplashScreen closed = splash("closed", 3, 0);
        // Its daily hours start at 23:59:59, so it is closed for the rest of the day.
        closed.getDisplay_setting().setStart("23:59:59");
        SplashScreen open = splash("open", 45, 0);
        SplashManager.Companion.getInstance().splashList = new ArrayList<>(Arrays.asList(used, expired, noImage, noSetting, closed, open));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertSame(open, launcher.splashScreen);
        // The requested 45 seconds is capped to a 30-second countdown.
        assertEquals(30, open.getDisplay_setting().getDuration_time());
        assertEquals(1, open.getHas_show_times());
        // The passed-over splash keeps its count of 3.
        assertEquals(3, used.getHas_show_times());

        // on a new day the counts start again, so the first entry shows once more
        KvStore.putString("splash_last_shown_date", "19700101");
        LauncherActivity nextDay = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertSame(used, nextDay.splashScreen);
        assertEquals(1, used.getHas_show_times());
        // Picking a splash stores today as the last shown date.
        assertEquals(today, KvStore.getString("splash_last_shown_date", ""));
    }

    private void grant() {
        shadowOf(app).grantPermissions(PermissionTask.PERMISSIONS);
    }

    /** A splash inside its dates (one hour either side) at any hour, with its image in the splash cache. */
    private SplashScreen splash(String id, int seconds, int shown) throws Exception {
        // In seconds, matching the splash's start and end times and the end_time set above.
        long now = System.currentTimeMillis() / 1000;
        String url = server.baseUrl() + "/media/" + id + ".png";
        // The splash runs from an hour before now to an hour after, shown times as given, with one
        // 1920x1080 image served by the backend.
        SplashScreen splash = new SplashScreen(id, now - 3600, now + 3600, null, shown,
                new DisplaySetting("b", 3, null, null, seconds, 0), new ArrayList<>(Collections.singletonList(new Image(url, 1920, 1080))), id);
        // Writes a small PNG at the cache path for the image URL, so the launcher finds the
        // splash's image without downloading it.
        File file = new File(SplashManager.Companion.getInstance().getSplashCachePath(url));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return splash;
    }
}
