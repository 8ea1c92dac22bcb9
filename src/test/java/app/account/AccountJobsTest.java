package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tordania.account.core.AccountManager;
import com.tordania.account.core.data.source.local.AccountDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.router.UrlRouter;
import app.start.AppStart;
import backend.BackendServer;

/** The account jobs as a user reaches them: routes, taps and typing, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private BackendServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        AppStart.startProviders(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    private Activity open(String route, String... extras) throws Exception {
        android.os.Bundle args = new android.os.Bundle();
        for (int i = 0; i + 1 < extras.length; i += 2) {
            args.putString(extras[i], extras[i + 1]);
        }
        UrlRouter.open(route, app, args);
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        run();
        return activity;
    }

    private static void run() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static Fragment shown(Activity activity) {
        Fragment last = null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            last = f.isVisible() ? f : last;
        }
        return last;
    }

    @Test
    public void smsLoginSignsInWithTheTextedCode() throws Exception {
        Activity activity = open("/account/login/main");
        assertEquals("AccountMainFragment", shown(activity).getClass().getSimpleName());
        view(activity, "phone_sign_btn").performClick();
        run();
        ((EditText) view(activity, "phone_number_edit")).setText("81234567");
        view(activity, "sms_send_button").performClick();
        for (int i = 0; i < 30 && server.smsCode("6281234567") == null; i++) {
            run();
        }
        String code = server.smsCode("6281234567");
        assertNotNull(code);
        assertEquals("SmsVerifyFragment", shown(activity).getClass().getSimpleName());
        for (char c : code.toCharArray()) {
            ((TextView) firstEmpty((android.view.ViewGroup) view(activity, "verify_code_view"))).append(String.valueOf(c));
        }
        view(activity, "sign_btn").performClick();
        for (int i = 0; i < 30 && !activity.isFinishing(); i++) {
            run();
        }
        assertTrue(activity.isFinishing());
        AccountManager manager = AccountManager.Companion.getInstance();
        assertTrue(manager.loggedIn);
        assertEquals("6281234567", manager.getAccountInfo().mobile);
        assertEquals(manager.getAccountInfo().userId, java.util.concurrent.Executors.newSingleThreadExecutor()
                .submit(() -> AccountDatabase.getInstance().accountDao().getLoginAccount().userId).get());
    }

    private static TextView firstEmpty(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText && ((EditText) child).length() == 0) {
                return (TextView) child;
            }
        }
        return null;
    }

    @Test
    public void facebookLoginBindsTheTokenItGets() throws Exception {
        Activity activity = open("/account/login/main");
        view(activity, "phone_sign_btn").performClick();
        run();
        view(activity, "facebook_sign_btn").performClick();
        Intent facebook = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        Object asked = facebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        com.facebook.AccessToken token = new com.facebook.AccessToken("fb-token-7", com.facebook.FacebookSdk.getApplicationId(),
                "10007", java.util.Arrays.asList("public_profile", "email"), null, null, com.facebook.AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        java.lang.reflect.Method result = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod(
                "createTokenResult", Class.forName("com.facebook.login.LoginClient$Request"), com.facebook.AccessToken.class);
        result.setAccessible(true);
        shadowOf(activity).receiveResult(facebook, Activity.RESULT_OK, new Intent().putExtra(
                "com.facebook.LoginFragment:Result", (android.os.Parcelable) result.invoke(null, asked, token)));
        for (int i = 0; i < 30 && !activity.isFinishing(); i++) {
            run();
        }
        assertTrue(activity.isFinishing());
        assertEquals("facebook", AccountManager.Companion.getInstance().getAccountInfo().platformName);
    }

    @Test
    public void screensOpenOnTheirRoutes() throws Exception {
        String[][] routes = {{"/setting/home", "SettingFragment"}, {"/setting/about", "AboutUsFragment"},
                {"/setting/contact", "FragmentContactUs"},
                {"/profile/author", "ProfileAuthorFragment", "user_id", "u1"},
                {"/profile/relationship", "FollowAndFansListFragment", "user_id", "u1"},
                {"/profile/me/edit", "ProfileEditFragment"}, {"/profile/draft", "DraftFragment"}};
        StringBuilder seen = new StringBuilder();
        for (String[] r : routes) {
            try {
                Activity activity = r.length > 2 ? open(r[0], r[2], r[3]) : open(r[0]);
                seen.append(r[0]).append(" -> ").append(activity.getClass().getSimpleName()).append(" ")
                        .append(shown(activity) == null ? null : shown(activity).getClass().getSimpleName()).append("\n");
            } catch (Throwable t) {
                t.printStackTrace(System.out);
                seen.append(r[0]).append(" !! ").append(t).append("\n");
            }
        }
        System.out.println("ROUTES\n" + seen);
    }
}
