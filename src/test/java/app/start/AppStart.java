package app.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;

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
import java.time.Duration;
import java.util.concurrent.TimeUnit;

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
            // a device without Play services: binding the advertising id service fails (else its caller waits)
            shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
            String route = System.getProperty("start.route", "");
            Intent next;
            if (route.isEmpty()) {
                next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            } else {
                com.alibaba.android.arouter.facade.Postcard card = ARouter.getInstance().build(route);
                for (String kv : System.getProperty("start.extras", "").split(",")) {
                    if (kv.contains("=")) {
                        card.withString(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                    }
                }
                card.navigation(app);
                next = shadowOf(app).getNextStartedActivity();
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            for (int n = 1; next != null && n <= 8; n++) {
                System.out.println("start " + n + ": " + next);
                if (next.getComponent() == null) {
                    next.setComponent(next.resolveActivity(app.getPackageManager()));
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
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

    /** Lets the app run until it starts another activity (at most about 12 s); returns that start. */
    private static Intent settle(Application app, Activity activity) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < 12 && shadowOf(app).peekNextStartedActivity() == null
                && shadowOf(activity).peekNextStartedActivity() == null; i++) {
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
