package app.start;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.router.UrlRouter;
import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): does the host's part. Robolectric creates the manifest's Application; this
 * starts the launcher activity (or, with -Dstart.route=/path and -Dstart.extras=k=v,..., that route), lets
 * the app run, starts each activity the app asks for, saves a PNG of each screen in target/screens and
 * prints which activity and fragments show. The backend stand-in serves on 127.0.0.1 meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        ShadowChoreographer.setPaused(true); // frames come at the host's vsync period, not at once
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        BackendServer server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            startProviders(app);
            String route = System.getProperty("start.route", "");
            Intent next;
            if (route.isEmpty()) {
                next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            } else {
                android.os.Bundle extras = new android.os.Bundle();
                for (String kv : System.getProperty("start.extras", "").split(",")) {
                    if (kv.contains("=")) {
                        extras.putString(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                    }
                }
                UrlRouter.open(route, app, extras); // the app's router: fragment routes open in their host
                next = shadowOf(app).getNextStartedActivity();
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            String[] actions = System.getProperty("start.do", "").split(";");
            Activity activity = null;
            for (int n = 1, a = 0; n <= 12; n++) {
                if (next == null) { // the user's next action on the screen shown (-Dstart.do=click:id;type:id=text;back)
                    if (activity == null || a >= actions.length || actions[a].isEmpty()) {
                        break;
                    }
                    System.out.println("do: " + actions[a]);
                    act(activity, actions[a++], server);
                    next = settle(app, activity);
                    report(n, activity, dir);
                    continue;
                }
                System.out.println("start " + n + ": " + next);
                if (next.getComponent() != null && "com.facebook.FacebookActivity".equals(next.getComponent().getClassName())) {
                    facebookLogin(activity, next); // the Facebook app's part: the user signs in
                    next = settle(app, activity);
                    report(n, activity, dir);
                    continue;
                }
                if (next.getComponent() == null) {
                    next.setComponent(next.resolveActivity(app.getPackageManager()));
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                next = settle(app, activity);
                while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    // the host's permission dialog: the user taps Allow
                    String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                    System.out.println("allow: " + String.join(", ", names));
                    shadowOf(app).grantPermissions(names);
                    activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                            names, new int[names.length]);
                    next = settle(app, activity);
                }
                report(n, activity, dir);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The system's part at process start: it creates the content providers the manifest declares. This
     * device has no Google Play services, so binding to them is refused.
     */
    public static void startProviders(Application app) throws Exception {
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
        }
    }

    /** A user's action: click:id, type:id=text (text @sms:mobile = the code the backend texted), back. */
    private static void act(Activity activity, String action, BackendServer server) {
        String name = action.substring(action.indexOf(':') + 1).split("=")[0];
        View view = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
        if (action.equals("back")) {
            activity.onBackPressed();
        } else if (action.startsWith("click:")) {
            view.performClick();
        } else if (action.startsWith("type:")) {
            String text = action.substring(action.indexOf('=') + 1);
            text = text.startsWith("@sms:") ? server.smsCode(text.substring(5)) : text;
            for (char c : text.toCharArray()) { // into the view, or the first empty box of a code view
                TextView box = view instanceof TextView ? (TextView) view : firstEmpty((ViewGroup) view);
                box.append(String.valueOf(c));
                ShadowLooper.idleMainLooper();
            }
        }
    }

    /** Hands the login screen the result Facebook returns for its request: a token for the user. */
    private static void facebookLogin(Activity activity, Intent request) throws Exception {
        Object asked = request.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken(System.getProperty("start.fb_token", "fb-token-1"), FacebookSdk.getApplicationId(),
                "10001", Arrays.asList("public_profile", "email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                null, null, null);
        Method result = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult",
                Class.forName("com.facebook.login.LoginClient$Request"), AccessToken.class);
        result.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, asked, token));
        System.out.println("facebook: signed in, token " + token.getToken());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    private static TextView firstEmpty(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            TextView box = child instanceof EditText ? (EditText) child : child instanceof ViewGroup ? firstEmpty((ViewGroup) child) : null;
            if (box != null && box.length() == 0) {
                return box;
            }
        }
        return null;
    }

    /** Lets the app run until it starts another activity (at most about 12 s); returns that start. */
    private static Intent settle(Application app, Activity activity) throws InterruptedException {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < 12 && shadowOf(app).peekNextStartedActivity() == null
                && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(300); // real time for the app's threads and the network
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    private static void report(int n, Activity activity, File dir) throws Exception {
        StringBuilder shown = new StringBuilder("screen " + n + ": " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                shown.append(f.isVisible() ? " [" + f.getClass().getName() + "]" : "");
            }
        }
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shown.append(" -> ").append(png);
        }
        System.out.println(shown);
    }
}
