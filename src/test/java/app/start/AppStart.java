package app.start;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.mp4.MediaDevice;
import app.core.process.push.channel.PushIpcService;
import app.core.process.push.channel.PushJobService;
import app.router.UrlRouter;
import backend.BackendServer;
import cn.uc.com.pushchannel.agoo.TaobaoIntentService;
import com.google.firebase.messaging.RemoteMessage;
import push.channel.receiver.FcmMessagingService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): does the host's part. Robolectric creates the manifest's Application; this
 * starts the launcher activity (or, with -Dstart.route=/path or url and -Dstart.extras=k=v,..., that route), lets
 * the app run, starts each activity the app asks for, saves a PNG of each screen in target/screens and
 * prints which activity and fragments show; -Dstart.tap=id[:child],... taps views of the last screen as a user would
 * (id=text types in place of what it holds; a string resource's name in place of an id picks the view that shows that string;
 * "back" presses the back key); -Dstart.pick=file is what the user picks in the system picker. When a screen
 * closes, the one under it is shown again.
 * The backend stand-in serves on 127.0.0.1 meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(instrumentedPackages = "com.garbeto.media.shortvideo.audio.SoundTouch", // no native SoundTouch here
        shadows = {Host.WindowSurfaceView.class, Host.WindowGLSurfaceView.class, Host.WindowVideoView.class, // the window gives each SurfaceView its surface
                MediaDevice.Codec.class, MediaDevice.Egl.class, MediaDevice.Presentation.class, MediaDevice.Extractor.class,
                MediaDevice.Muxer.class, MediaDevice.Retriever.class, MediaDevice.NativeSurface.class}) // a picked video's codecs
public class AppStart {
    @Test
    public void start() throws Exception {
        ShadowChoreographer.setPaused(true); // frames come at the host's vsync period, not at once
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        BackendServer server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Host.oneProcess(app);
            Host.noPlayServices();
            Host.catchCrashes(); // an app crash is printed and fails the run instead of ending the host's process
            Host.wifiAndMedia();
            for (String url : System.getProperty("start.streams", "").split(",")) { // -Dstart.streams=url,..: streams the device's extractor reads
                if (!url.isEmpty()) {
                    Host.stream(url.replace("{base}", server.baseUrl()));
                }
            }
            Host.providers();
            java.io.ByteArrayOutputStream heard = new java.io.ByteArrayOutputStream();
            if (Boolean.getBoolean("start.camera")) { // -Dstart.camera=true: the device has cameras and a microphone
                MediaDevice.install(); // an encoder's input surface takes the camera's GL frames
                Host.camcorder(heard);
            }
            String route = System.getProperty("start.route", "");
            String push = System.getProperty("start.push", "");
            Intent next;
            if (!push.isEmpty()) {
                next = deliverPush(app, (push.startsWith("@") ? new String(Files.readAllBytes(Paths.get(push.substring(1))), "UTF-8") : push)
                        .replace("{base}", server.baseUrl())); // {base}: the backend stand-in's url (icons)
            } else if (route.isEmpty()) {
                next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            } else {
                Bundle extras = new Bundle();
                for (String kv : System.getProperty("start.extras", "").split(",")) {
                    if (kv.contains("=")) {
                        extras.putString(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1)
                                .replace("{base}", server.baseUrl())); // {base}: the backend stand-in's url
                    }
                }
                UrlRouter.open(route, app, extras); // the app's own router, as a link or push would reach it
                next = shadowOf(app).getNextStartedActivity();
            }
            List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("start.tap", "").split(",")));
            taps.remove("");
            List<Activity> shown = new ArrayList<>();
            File dir = new File("target/screens");
            dir.mkdirs();
            for (int n = 1; next != null && n <= 40; n++) {
                System.out.println("start " + n + ": " + next);
                if (next.getComponent() == null) {
                    next.setComponent(next.resolveActivity(app.getPackageManager()));
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
                shown.add(activity);
                next = answer(app, activity, settle(app), shown);
                View gl = Boolean.getBoolean("start.camera") ? glView(activity.getWindow().getDecorView()) : null;
                if (gl != null) { // its GL thread runs while the run lasts
                    Host.glThread((android.opengl.GLSurfaceView) gl);
                }
                report(n, activity, dir);
                while (next == null && (!taps.isEmpty() || activity.isFinishing() && under(shown) != null)) {
                    if (activity.isFinishing() && under(shown) != null) { // the screen closed: the one under it shows again
                        Activity closed = activity;
                        activity = under(shown);
                        if (shadowOf(closed).getResultIntent() != null) { // the system hands the result it set to the screen that started it
                            shadowOf(activity).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
                        }
                        next = answer(app, activity, settle(app), shown);
                        report(++n, activity, dir);
                        continue;
                    }
                    // the user taps a view of this screen: "id" or "id:child[:child]" (-Dstart.tap=bottom_bar:1,...)
                    String[] tap = taps.remove(0).split(":");
                    String name = tap[0].split("[=@]")[0];
                    int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
                    String label = id != 0 || name.equals("back") ? null // else the view that shows that string (text or hint), "~text" that text
                            : name.startsWith("~") ? name.substring(1)
                            : app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
                    List<View> windows = windows(activity);
                    View view = null;
                    for (View window : windows) { // what shows on top is looked in first
                        view = view != null ? view : label == null ? withId(window, id) : labelled(window, label);
                    }
                    for (int i = 1; view != null && !tap[0].contains("=") && i < tap.length; i++) { // "id:child:child..." walks down the children
                        view = view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(Integer.parseInt(tap[i])) : null;
                    }
                    View row = null; // a finger on the view reaches the nearest clickable view that holds it (a list: its row)
                    for (View v = tap[0].contains("=") || label == null && tap[0].contains("@") ? null : view, in = null; v != null;
                         in = v, v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                        if (v.isClickable()) {
                            view = v;
                            row = in;
                            break;
                        }
                    }
                    if (view == null && !tap[0].equals("back")) {
                        System.out.println("tap: no view on the screen holds " + String.join(":", tap));
                        break;
                    }
                    if (!tap[0].equals("back") && !view.isEnabled()) { // a finger on a disabled view does nothing
                        System.out.println("tap: " + String.join(":", tap) + " is disabled");
                        continue;
                    }
                    for (View window : windows) { // a finger outside a popup that watches outside touches (the post guide) dismisses it
                        if (view != null && window != view.getRootView() && (((android.view.WindowManager.LayoutParams) window.getLayoutParams()).flags
                                & android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) {
                            window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
                        }
                    }
                    if (tap[0].equals("back") && windows.size() > 1) { // the device's back key goes to a dialog, sheet or popup over the screen
                        for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
                            windows.get(0).dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK));
                        }
                    } else if (tap[0].equals("back")) { // else to the screen
                        activity.onBackPressed();
                    } else if (!tap[0].contains("=") && tap[0].contains("@")) { // "id@ms" holds the view pressed for ms
                        Host.hold(view, Long.parseLong(tap[0].split("@")[1]));
                        settle(app);
                        System.out.println("microphone: " + heard.size() + " bytes heard");
                    } else if (tap[0].contains("=")) { // "id=text" types text, "id=@sms:mobile" the code the backend texted
                        String text = tap[0].substring(tap[0].indexOf('=') + 1);
                        Host.type(view, text.equals("@sms") ? server.smsCode(tap[1]) : text);
                    } else {
                        if (view instanceof android.widget.AdapterView && row != null) { // the list clicks the row's item
                            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
                            int position = list.getPositionForView(row);
                            list.performItemClick(row, position, list.getItemIdAtPosition(position));
                        } else {
                            view.performClick();
                        }
                    }
                    System.out.println("tap: " + String.join(":", tap));
                    next = answer(app, activity, settle(app), shown);
                    if (next != null && next.getComponent() != null
                            && next.getComponent().getClassName().equals("com.facebook.FacebookActivity")) {
                        System.out.println("facebook: the user signs in");
                        Host.facebookLogin(activity, next); // the Facebook app's part: it returns a token
                        next = settle(app);
                    }
                    if (next == null && !activity.isFinishing()) {
                        report(++n, activity, dir);
                    }
                }
            }
        } finally {
            server.stop();
        }
        org.junit.Assert.assertTrue("app crashed: " + Host.crashes, Host.crashes.isEmpty());
    }

    /**
     * -Dstart.push=JSON (or @file): the host plays the push process, which Android brings up when the
     * channel binds to its IPC service, and FCM, which hands the message to the manifest's messaging
     * service (with -Dstart.channel=agoo, Agoo, which starts the app's TaobaoIntentService). It prints the notifications posted (a timed push once its show job has run); the user taps the first (its intent is returned).
     */
    private static Intent deliverPush(Application app, String body) throws Exception {
        System.out.println("process :push");
        Robolectric.buildService(PushIpcService.class).create();
        ShadowLooper.idleMainLooper();
        java.util.regex.Matcher at = java.util.regex.Pattern.compile("\\{now\\+(\\d+)}").matcher(body);
        while (at.find()) { // {now+S}: the time S seconds from delivery, as a push's show_time is written
            body = body.replace(at.group(), new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH)
                    .format(new java.util.Date(System.currentTimeMillis() + 1000L * Integer.parseInt(at.group(1)))));
        }
        if ("agoo".equals(System.getProperty("start.channel"))) { // -Dstart.channel=agoo: the Agoo SDK starts the app's intent service
            System.out.println("agoo message: " + body);
            Robolectric.buildService(TaobaoIntentService.class, new Intent(app, TaobaoIntentService.class).putExtra("body", body)
                    .putExtra("id", "agoo-1").putExtra("message_source", "accs")).create().startCommand(0, 1);
        } else {
            System.out.println("fcm message: " + body);
            Robolectric.buildService(FcmMessagingService.class).create().get()
                    .onMessageReceived(new RemoteMessage("fcm", Collections.singletonMap("body", body), null));
        }
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        android.app.job.JobScheduler jobs = app.getSystemService(android.app.job.JobScheduler.class);
        for (int i = 0; i < 60 && shadowOf(manager).getAllNotifications().isEmpty() && (i < 10 || !jobs.getAllPendingJobs().isEmpty()); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(1000); // in step with real time, the system runs the push process's jobs once due (a delayed show)
            Host.runDueJobs(app, PushJobService.class);
        }
        Intent tap = null;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " -> " + n.contentIntent
                    + (n.contentView != null ? " view " + app.getResources().getResourceEntryName(n.contentView.getLayoutId()) : ""));
            if (tap == null && n.contentIntent != null) {
                tap = shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        if (Boolean.getBoolean("start.swipe") && tap != null) { // -Dstart.swipe=true: the user swipes it away instead
            shadowOf(manager).getAllNotifications().get(0).deleteIntent.send();
            ShadowLooper.idleMainLooper();
            for (java.util.Map<String, String> hit : com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
                if ("del_push".equals(hit.get("project_id"))) {
                    System.out.println("swiped away, reported: " + hit);
                }
            }
            return null;
        }
        System.out.println("tap: " + tap);
        return tap;
    }

    private static View glView(View view) {
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = glView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof android.opengl.GLSurfaceView ? view : null;
    }

    private static Activity under(List<Activity> shown) {
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (!shown.get(i).isFinishing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * The host's dialogs: a permission request is allowed as a user would; the system picker
     * (ACTION_GET_CONTENT) returns -Dstart.pick's file, which the device reads as a 10 s video; an intent
     * no screen of the app answers goes to another app.
     */
    private static Intent answer(Application app, Activity activity, Intent next, List<Activity> shown) throws InterruptedException, ClassNotFoundException {
        String pick = System.getProperty("start.pick", "");
        while (next != null && (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())
                || Intent.ACTION_GET_CONTENT.equals(next.getAction()) && !pick.isEmpty()
                || next.getComponent() == null && next.resolveActivity(app.getPackageManager()) == null)) {
            if (Intent.ACTION_GET_CONTENT.equals(next.getAction()) && !pick.isEmpty()) {
                System.out.println("pick: " + pick);
                MediaDevice.install(); // the device reads it as a 10 s video, with its codecs
                MediaDevice.take(pick);
                shadowOf(activity).receiveResult(next, Activity.RESULT_OK,
                        new Intent().setDataAndType(android.net.Uri.fromFile(new File(pick)), next.getType()));
            } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                // the host's permission dialog: the user taps Allow
                String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                System.out.println("allow: " + String.join(", ", names));
                shadowOf(app).grantPermissions(names);
                Activity asking = activity; // the screen that asked (a screen under the current one may ask)
                for (Activity a : shown) {
                    asking = shadowOf(a).getLastRequestedPermission() != null && !a.isFinishing()
                            && Arrays.equals(shadowOf(a).getLastRequestedPermission().requestedPermissions, names) ? a : asking;
                }
                asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode,
                        names, new int[names.length]);
            } else {
                System.out.println("other app: " + next); // no screen of the app answers it: the device's store or browser does
            }
            next = settle(app);
        }
        return next;
    }

    /** Starts the app asked for and the host has not brought up yet, oldest first. */
    private static final java.util.Deque<Intent> starts = new java.util.ArrayDeque<>();

    /**
     * Lets the app run until it starts another activity (at most about 12 s; a few frames if one it started
     * before waits); returns the oldest start. Activities started together come up in the order they were
     * started (Robolectric hands them back newest first), the last on top. The main looper's clock keeps step
     * with real time, so the app's own worker threads (start-up tasks, network) keep pace.
     */
    private static Intent settle(Application app) throws InterruptedException, ClassNotFoundException {
        for (int i = 0; i < (starts.isEmpty() ? 240 : 4) && shadowOf(app).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            for (View root : roots()) { // the device draws what shows each frame (a drawer settles as it draws)
                if (root.isShown() && root.getWidth() > 0 && root.getHeight() > 0) {
                    if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
                        frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                    drawingTime(root);
                    root.draw(new Canvas(frame));
                }
            }
        }
        List<Intent> newest = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            newest.add(0, next);
        }
        starts.addAll(newest);
        return starts.poll();
    }

    /** The root views of the windows shown, oldest first. */
    private static List<View> roots() throws ClassNotFoundException {
        return new ArrayList<>(org.robolectric.util.ReflectionHelpers.<List<View>>getField(org.robolectric.util.ReflectionHelpers.callStaticMethod(
                Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews"));
    }

    /** Sets the frame time legacy view animations read, as ViewRootImpl.draw does (a spinner's scale-down never ended). */
    private static void drawingTime(View root) {
        try {
            java.lang.reflect.Field attach = View.class.getDeclaredField("mAttachInfo");
            attach.setAccessible(true);
            Object info = attach.get(root);
            java.lang.reflect.Field time = info.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            time.setLong(info, android.os.SystemClock.uptimeMillis());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The windows of this screen a finger reaches, topmost first: dialogs, sheets and popups shown over it, then its own. */
    private static List<View> windows(Activity activity) throws ClassNotFoundException {
        List<View> roots = roots();
        View own = activity.getWindow().getDecorView();
        List<View> windows = new ArrayList<>();
        Object token = ((android.view.WindowManager.LayoutParams) own.getLayoutParams()).token;
        for (int i = roots.size() - 1; i > roots.indexOf(own); i--) {
            android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) roots.get(i).getLayoutParams();
            // its dialogs (the activity's token) and popups (its window's token); another screen's popup stays under it
            if (roots.get(i).isShown() && lp.type != android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                    && (lp.token == token || lp.token == own.getWindowToken())) {
                windows.add(roots.get(i));
            }
        }
        windows.add(own);
        return windows;
    }

    /** The view with this id that shows (a hidden screen's page may hold another one), else the first one. */
    private static View withId(View window, int id) {
        View first = window.findViewById(id);
        if (first == null || first.isShown()) {
            return first;
        }
        List<View> views = new ArrayList<>(Collections.singletonList(window));
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view.getId() == id && view.isShown()) {
                return view;
            }
            for (int c = 0; view instanceof ViewGroup && c < ((ViewGroup) view).getChildCount(); c++) {
                views.add(((ViewGroup) view).getChildAt(c));
            }
        }
        return first;
    }

    private static View labelled(View view, String label) {
        if (view instanceof android.widget.TextView && (label.equals(String.valueOf(((android.widget.TextView) view).getText()))
                || label.equals(String.valueOf(((android.widget.TextView) view).getHint())))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = labelled(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static final java.util.Set<String> fetched = new java.util.HashSet<>();
    /** What settle draws each frame into. */
    private static Bitmap frame;

    /** The device's WebView fetches the page a shown web view (in the screen or a sheet over it) loads: the app's client may answer it (its web cache), else the network. */
    private static void pages(View view) throws Exception {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pages(((ViewGroup) view).getChildAt(i));
            }
        }
        String url = view instanceof android.webkit.WebView ? shadowOf((android.webkit.WebView) view).getLastLoadedUrl() : null;
        if (url == null || !url.startsWith("http") || !fetched.add(System.identityHashCode(view) + url)) {
            return;
        }
        android.webkit.WebResourceRequest request = (android.webkit.WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(
                AppStart.class.getClassLoader(), new Class<?>[]{android.webkit.WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("getUrl") ? android.net.Uri.parse(url) : method.getName().equals("getMethod") ? "GET"
                                : method.getName().equals("getRequestHeaders") ? new java.util.HashMap<String, String>()
                                : method.getReturnType() == boolean.class ? method.getName().equals("isForMainFrame") : null);
        android.webkit.WebViewClient client = shadowOf((android.webkit.WebView) view).getWebViewClient();
        if (client != null && client.shouldInterceptRequest((android.webkit.WebView) view, request) != null) {
            System.out.println("webview: " + url + " from the app's web cache");
            return;
        }
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        int code = connection.getResponseCode();
        String page = code < 400 ? new String(connection.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8) : "";
        java.util.regex.Matcher title = java.util.regex.Pattern.compile("<title>(.*?)</title>").matcher(page);
        System.out.println("webview: " + url + " -> " + code + (title.find() ? " \"" + title.group(1) + "\"" : ""));
    }

    private static void report(int n, Activity activity, File dir) throws Exception {
        StringBuilder shown = new StringBuilder("screen " + n + ": " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                shown.append(f.isVisible() ? " [" + f.getClass().getName() + "]" : "");
            }
        }
        if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) { // what a toast says, once
            shown.append(" toast: ").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            org.robolectric.shadows.ShadowToast.reset();
        }
        View root = activity.getWindow().getDecorView();
        List<View> windows = windows(activity);
        for (View window : windows) {
            pages(window);
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            for (int i = windows.size() - 2; i >= 0; i--) { // dialogs, sheets and popups over it, dimmed and placed as the window manager does
                View window = windows.get(i);
                android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
                if ((lp.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(android.graphics.Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                }
                android.graphics.Rect frame = new android.graphics.Rect();
                android.view.Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(),
                        new android.graphics.Rect(0, 0, root.getWidth(), root.getHeight()), lp.x, lp.y, frame);
                canvas.save();
                canvas.translate(frame.left, frame.top);
                window.draw(canvas);
                canvas.restore();
            }
            File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shown.append(" -> ").append(png);
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            shown.append(" dialog ").append(dialog.getClass().getName());
        }
        System.out.println(shown);
    }
}
