/*
 * Checks the home screen against a local backend: the five-item bar, the tab picked by the "tab"
 * extra, the login gate on tabs when logged out, the record item's permission path, the unread
 * badge and back handling. Each test sets the login state and builds HomeActivity through start().
 * It then lets the app run for set times before reading the bar, the current tab or the next
 * started activity. tearDown fails the test if the host recorded any crash.
 */
package com.garrovan.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garrovan.business.account.login.AccountActivity;
import com.garrovan.business.tab.BottomNavigationBar;
import com.garrovan.business.ugc.record.VideoRecordActivity;
import com.garrovan.dialog.SimpleContentDialog;
import com.garrovan.id.R;
import com.tordania.account.core.AccountManager;
import com.tordania.account.core.data.source.local.AccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import app.databinding2.ActivityHomeContainerBinding;
import app.start.Host;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The three permissions the record item asks for; one test grants them up front, another
     * replays them as a refused request.
     */
    private static final String[] RECORD_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.start();
        server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        // Runs after every test, so any crash the host recorded fails the test even when its own
        // assertions passed.
        assertTrue(Host.crashes.toString(), Host.crashes.isEmpty());
    }

    /**
     * Logged in means account status 1 with user u1; otherwise the account is marked logged out.
     * The activity is then set up through resume and given 300 ms before its state is read.
     */
    private HomeActivity start(boolean loggedIn) throws InterruptedException {
        AccountManager accounts = AccountManager.Companion.getInstance();
        if (loggedIn) {
            AccountInfo me = new AccountInfo();
            me.userId = "u1";
            accounts.updateAccountStatus(1, me);
        } else {
            accounts.setLoggedIn(false);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Host.run(300);
        return home;
    }

    private static BottomNavigationBar bar(HomeActivity home) {
        return home.binding.bottomNavigationBar;
    }

    /** P02-4, P02-6, P02-7, P02-9: home opens on the feed tab behind a five-item bar; the feed page lists the server's videos. */
    @Test
    public void opensOnFeedTabWithItsList() throws Exception {
        HomeActivity home = start(false);
        BottomNavigationBar bar = bar(home);
        // The other tests expect feed at 0, follow at 1, record at 2, notice at 3 and userme at 4;
        // item 3 carries the message title.
        assertEquals(5, bar.getChildCount());
        assertEquals(0, bar.getSelectedPosition());
        assertEquals(home.getString(R.string.tab_message),
                ((TextView) bar.getChildAt(3).findViewById(R.id.tab_title)).getText().toString());
        HomeFragment feed = (HomeFragment) home.binding.tabContainer.getCurrentTabFragment();
        assertEquals("feed", home.getCurrentTab());
        assertTrue(feed.isVisible());
        // The list fills from the server's answer, so this waits up to 8 s for the recommend
        // page's list to be non-empty.
        assertTrue(Host.runUntil(() -> feed.recommendFragment.feedListView != null
                && !feed.recommendFragment.getFeedList().isEmpty(), 8000));
        assertEquals("video_card", feed.recommendFragment.getFeedList().get(0).cardType);
    }

    /** Slip: the "tab" extra picks the tab and its bar item; notice and userme sit behind the record item, at 3 and 4. */
    @Test
    public void tabExtraSelectsThatTab() throws Exception {
        HomeActivity home = start(true);
        // onNewIntent is called directly on the running activity, and each switch gets 300 ms
        // before the tab and the bar selection are read.
        home.onNewIntent(new Intent().putExtra("tab", "notice"));
        Host.run(300);
        assertEquals("notice", home.getCurrentTab());
        assertEquals(3, bar(home).getSelectedPosition());
        home.onNewIntent(new Intent().putExtra("tab", "userme"));
        Host.run(300);
        assertEquals("userme", home.getCurrentTab());
        assertEquals(4, bar(home).getSelectedPosition());
        // Logged in, the notice and userme switches must start no other screen, in particular no
        // login page.
        assertNull(shadowOf(app).getNextStartedActivity());
        home.onNewIntent(new Intent().putExtra("tab", "follow"));
        Host.run(300);
        assertEquals("follow", home.getCurrentTab());
        assertEquals(1, bar(home).getSelectedPosition());
    }

    /** P02-4 login gates: logged out, follow, notice and me open the login page with their entry; the feed tab stays. */
    @Test
    public void gatedTabsOpenLoginWhenLoggedOut() throws Exception {
        HomeActivity home = start(false);
        // Positions and entry types pair by index: follow 1 gives "11", notice 3 gives "13", me 4
        // gives "14". getNextStartedActivity removes the intent it returns, so each pass reads the
        // one its own click started.
        int[] positions = {1, 3, 4};
        String[] entries = {"11", "13", "14"};
        for (int i = 0; i < positions.length; i++) {
            bar(home).getChildAt(positions[i]).performClick();
            Intent login = shadowOf(app).getNextStartedActivity();
            assertEquals(AccountActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(entries[i], login.getStringExtra("entry_type"));
        }
        assertEquals("feed", home.getCurrentTab());
        assertEquals(0, bar(home).getSelectedPosition());
    }

    /** P02-5: the record item, with login and the three permissions, opens the recorder and is never selected. */
    @Test
    public void recordOpensRecorderWhenAllowed() throws Exception {
        // Granted before the activity is built, so the record click finds all three permissions
        // held.
        shadowOf(app).grantPermissions(RECORD_PERMISSIONS);
        HomeActivity home = start(true);
        bar(home).getChildAt(2).performClick();
        Host.run(300);
        Intent record = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoRecordActivity.class.getName(), record.getComponent().getClassName());
        // Feed stays selected: the record item opens another screen without becoming the
        // selection.
        assertEquals(0, bar(home).getSelectedPosition());
    }

    /** P02-5 refused, P02-13: a refused permission shows the hint dialog; its confirm button opens the app's settings. */
    @Test
    public void refusedRecordPermissionOffersSettings() throws Exception {
        HomeActivity home = start(true);
        bar(home).getChildAt(2).performClick();
        Host.run(200);
        // The request goes through a fragment tagged RxPermissions; its result is fed in directly
        // with each permission at -1, which is PackageManager.PERMISSION_DENIED.
        Fragment request = home.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        request.onRequestPermissionsResult(42, RECORD_PERMISSIONS, new int[]{-1, -1, -1});
        Host.run(300);
        SimpleContentDialog dialog = (SimpleContentDialog) home.getSupportFragmentManager()
                .findFragmentByTag("SimpleContentDialog");
        app.widget.internal.databinding.DialogNormalBinding binding =
                (app.widget.internal.databinding.DialogNormalBinding) dialog.getBinding();
        assertEquals(home.getString(R.string.permisson_hint), binding.tvDialogContent.getText().toString());
        // The hint dialog shows only its content text, with the title hidden.
        assertEquals(View.GONE, binding.tvDialogTitle.getVisibility());
        binding.confirmButton.performClick();
        Host.run(100);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // Confirming both starts the settings screen and removes the dialog.
        assertFalse(dialog.isAdded());
    }

    /** P02-4 badge: the unread count of v1/msgbox/count shows on the notice item. */
    @Test
    public void noticeBadgeShowsUnreadCount() throws Exception {
        // The seed user is signed in at the server through its SMS endpoints, while start(false)
        // leaves the local account logged out; the badge then shows the server's count.
        String mobile = "6281234567801"; // u1 has two unread messages in the seed
        post("api/v1/account/sms/send?mobile=" + mobile);
        post("api/v1/account/sms/login?mobile=" + mobile + "&code=" + server.smsCode(mobile));
        HomeActivity home = start(false);
        TextView badge = bar(home).findTab("notice").getRedDotNum();
        assertTrue(Host.runUntil(() -> badge.getVisibility() == View.VISIBLE, 5000));
        assertEquals("2", badge.getText().toString());
    }

    /** P02-4 back: the first back press on a tab that doesn't take it warns, a second within 2 s leaves. */
    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        HomeActivity home = start(true);
        home.onNewIntent(new Intent().putExtra("tab", "userme"));
        Host.run(300);
        home.onBackPressed();
        Host.run(100);
        assertEquals(home.getString(R.string.exit_toast_text), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // No time runs between the presses, so the second falls well within the 2 s window and
        // finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** P02-6: back on the feed tab's author page returns to the feed page; the home screen stays. */
    @Test
    public void backOnAuthorPageReturnsToFeed() throws Exception {
        HomeActivity home = start(false);
        HomeFragment feed = (HomeFragment) home.binding.tabContainer.getCurrentTabFragment();
        // Page 1 of the feed tab's pager is the author page; back is expected to move the pager to
        // 0 rather than warn or finish.
        feed.binding.viewPager.setCurrentItem(1);
        Host.run(300);
        home.onBackPressed();
        Host.run(300);
        assertEquals(0, feed.binding.viewPager.getCurrentItem());
        assertFalse(home.isFinishing());
    }

    /**
     * POSTs an empty body: setDoOutput plus closing the output stream sends the request with no
     * content. Any status but 200 fails, and the response stream is closed after the code is read.
     */
    private void post(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().close();
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
