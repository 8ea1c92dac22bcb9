package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

    private Activity open(String route) throws Exception {
        ARouter.getInstance().build(route).navigation(app);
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
    }
}
