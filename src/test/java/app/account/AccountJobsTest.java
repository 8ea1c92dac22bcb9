package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tordania.account.core.AccountManager;
import com.tordania.account.core.data.source.local.AccountDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

import app.router.UrlRouter;
import app.start.Host;
import backend.BackendServer;

/** The account jobs as a user reaches them: routes, taps and typing, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private BackendServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        Host.start();
        Host.providers();
        server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        server.stop();
    }

    private Activity open(String route, String... extras) throws Exception {
        Bundle args = new Bundle();
        for (int i = 0; i + 1 < extras.length; i += 2) {
            args.putString(extras[i], extras[i + 1]);
        }
        UrlRouter.open(route, app, args);
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        Host.run(1000);
        return activity;
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static String shown(Activity activity) {
        String last = null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            last = f.isVisible() ? f.getClass().getSimpleName() : last;
        }
        return last;
    }

    @Test
    public void smsLoginSignsInWithTheTextedCode() throws Exception {
        Activity activity = open("/account/login/main");
        assertEquals("AccountMainFragment", shown(activity));
        view(activity, "phone_sign_btn").performClick();
        Host.run(300);
        Host.type(view(activity, "phone_number_edit"), "81234567");
        view(activity, "sms_send_button").performClick();
        assertTrue(Host.runUntil(() -> server.smsCode("6281234567") != null, 10000));
        Host.run(300);
        assertEquals("SmsVerifyFragment", shown(activity));
        Host.type(view(activity, "verify_code_view"), server.smsCode("6281234567"));
        view(activity, "sign_btn").performClick();
        assertTrue(Host.runUntil(activity::isFinishing, 10000));
        AccountManager manager = AccountManager.Companion.getInstance();
        assertTrue(manager.loggedIn);
        assertEquals("6281234567", manager.getAccountInfo().mobile);
        // account.db gets the login row on a worker thread
        assertTrue(Host.runUntil(() -> loginRowUserId() != null, 10000));
        assertEquals(manager.getAccountInfo().userId, loginRowUserId());
    }

    private static String loginRowUserId() {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> {
                com.tordania.account.core.data.source.local.AccountInfo row = AccountDatabase.getInstance().accountDao().getLoginAccount();
                return row == null ? null : row.userId;
            }).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void facebookLoginBindsTheTokenItGets() throws Exception {
        Activity activity = open("/account/login/main");
        view(activity, "phone_sign_btn").performClick();
        Host.run(300);
        view(activity, "facebook_sign_btn").performClick();
        Intent facebook = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        Host.facebookLogin(activity, facebook);
        assertTrue(Host.runUntil(activity::isFinishing, 10000));
        assertEquals("facebook", AccountManager.Companion.getInstance().getAccountInfo().platformName);
    }

    @Test
    public void settingsSignOutAfterConfirming() throws Exception {
        com.tordania.account.core.data.source.local.AccountInfo info = new com.tordania.account.core.data.source.local.AccountInfo();
        info.userId = "u7";
        AccountManager manager = AccountManager.Companion.getInstance();
        manager.setCachedAccountInfo(info);
        manager.setLoggedIn(true);
        Activity activity = open("/setting/home");
        TextView sign = (TextView) view(activity, "sign_btn");
        assertEquals(activity.getString(com.garrovan.id.R.string.sign_out), sign.getText().toString());
        sign.performClick();
        Host.run(300);
        Fragment setting = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) setting.getChildFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(com.garrovan.id.R.id.confirm_button).performClick();
        Host.run(300);
        assertFalse(manager.loggedIn);
        assertEquals(activity.getString(com.garrovan.id.R.string.sign_in), sign.getText().toString());
    }

    @Test
    public void partScreensOpenOnTheirRoutes() throws Exception {
        String[][] routes = {{"/setting/home", "SettingFragment"}, {"/setting/about", "AboutUsFragment"},
                {"/setting/contact", "FragmentContactUs"}, {"/debug/home", "DebugFragment"},
                {"/profile/author", "ProfileAuthorFragment", "user_id", "u1"},
                {"/profile/relationship", "FollowAndFansListFragment", "user_id", "u1"},
                {"/profile/me/edit", "ProfileEditFragment"}, {"/profile/draft", "DraftFragment"}};
        for (String[] r : routes) {
            Activity activity = r.length > 2 ? open(r[0], r[2], r[3]) : open(r[0]);
            assertEquals(r[0], r[1], shown(activity));
        }
        assertEquals("[]", Host.crashes.toString());
    }
}
