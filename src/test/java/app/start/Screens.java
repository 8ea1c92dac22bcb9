package app.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** What the job tests do as the host and the user: start what the app asks for, wait for the server, read the screen. */
public final class Screens {
    private Screens() {
    }

    /** Lets the app run (its server calls included) until done holds, at most 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        assertTrue(Host.runUntil(done, 10000));
    }

    /** Lets the app run until the view shows this text, at most 10 s. */
    public static void waitForText(View view, String text) throws InterruptedException {
        Host.runUntil(() -> texts(view).contains(text), 10000);
        assertTrue(texts(view), texts(view).contains(text));
    }

    /** Starts the activity the app asked for last, as the host does. */
    public static FragmentActivity startNext() throws Exception {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return start(intent);
    }

    public static FragmentActivity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a few frames: the views attach and lay out
        return activity;
    }

    /** The shown fragment of this type. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown in " + activity);
    }

    /** The texts a view shows, in order, each followed by "|". */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Signs the seed user with this mobile in at the server with the SMS code it sent; the server then answers for that user. */
    public static void signIn(BackendServer server, String mobile) throws Exception {
        OkHttpClient http = new OkHttpClient();
        RequestBody none = RequestBody.create(new byte[0]);
        http.newCall(new Request.Builder().url(server.baseUrl() + "/api/v1/account/sms/send?mobile=" + mobile)
                .post(none).build()).execute().close();
        http.newCall(new Request.Builder().url(server.baseUrl() + "/api/v1/account/sms/login?mobile=" + mobile
                + "&code=" + server.smsCode(mobile)).post(none).build()).execute().close();
    }
}
