package app.start;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests: frames come at a 16 ms vsync, the main looper runs in step with real time so the app's own
 * worker threads (start-up tasks, network) keep pace, and each test's Application is a process of its own.
 */
public final class Host {
    private Host() {
    }

    /** Uncaught errors of the app's threads since catchCrashes(), kept instead of ending the host's process. */
    public static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    public static void catchCrashes() {
        crashes.clear();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            error.printStackTrace();
            crashes.add(error);
        });
    }

    /** vsync() and catchCrashes(); ARouter, set up once per JVM, starts its screens from this test's Application. */
    public static void start() throws ReflectiveOperationException {
        vsync();
        catchCrashes();
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        noPlayServices();
    }

    /** One process runs here: the services of the app's other processes (:push, :resident) don't answer binds. */
    public static void oneProcess(android.app.Application app) throws android.content.pm.PackageManager.NameNotFoundException {
        for (android.content.pm.ServiceInfo service : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_SERVICES).services) {
            if (service.processName != null && !service.processName.equals(app.getPackageName())) {
                Shadows.shadowOf(app).declareComponentUnbindable(new android.content.ComponentName(app, service.name));
            }
        }
    }

    /** The host is a device without Google Play services: binding its advertising-id service is refused. */
    public static void noPlayServices() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** The host is on Wi-Fi, and its media decoder plays any file or stream it is given as 10 s of video (-Dstart.media_ms). */
    public static void wifiAndMedia() {
        Shadows.shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(Integer.getInteger("start.media_ms", 10_000), 0));
    }

    /** The device's extractor reads url as a 720x1280 video track (-Dstart.media_ms long) and an audio track; its decoders print what they take. */
    public static void stream(String url) {
        org.robolectric.shadows.util.DataSource source = org.robolectric.shadows.util.DataSource.toDataSource(
                RuntimeEnvironment.getApplication(), android.net.Uri.parse(url), null);
        android.media.MediaFormat video = android.media.MediaFormat.createVideoFormat("video/avc", 720, 1280);
        video.setLong(android.media.MediaFormat.KEY_DURATION, 1000L * Integer.getInteger("start.media_ms", 10_000));
        org.robolectric.shadows.ShadowMediaExtractor.addTrack(source, video, new byte[300]);
        org.robolectric.shadows.ShadowMediaExtractor.addTrack(source, android.media.MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[40]);
        for (String mime : new String[]{"video/avc", "audio/mp4a-latm"}) {
            org.robolectric.shadows.ShadowMediaCodec.addDecoder(mime, new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16, (in, out) -> {
                System.out.println("decoder " + mime + ": " + in.remaining() + " bytes");
                out.put(in);
            }));
        }
    }

    /** The window system's part: a SurfaceView gets its surface when it is attached to a window. */
    @org.robolectric.annotation.Implements(android.view.SurfaceView.class)
    public static class WindowSurfaceView extends org.robolectric.shadows.ShadowSurfaceView {
        @Override
        @org.robolectric.annotation.Implementation
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (gl) {
                return;
            }
            android.view.Surface surface = new android.view.Surface(new android.graphics.SurfaceTexture(0));
            for (android.view.SurfaceHolder.Callback callback : getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(new FakeSurfaceHolder() {
                    @Override
                    public android.view.Surface getSurface() {
                        return surface;
                    }
                });
            }
        }

        boolean gl;
    }

    /** A VideoView under the window's SurfaceView: it plays through the device's MediaPlayer on the surface it gets. */
    @org.robolectric.annotation.Implements(android.widget.VideoView.class)
    public static class WindowVideoView extends WindowSurfaceView {
    }

    /** A GLSurfaceView under the window's SurfaceView: its surface and GL thread are the host's (glThread), its pause and resume do nothing. */
    @org.robolectric.annotation.Implements(android.opengl.GLSurfaceView.class)
    public static class WindowGLSurfaceView extends WindowSurfaceView {
        { gl = true; }

        @org.robolectric.annotation.Implementation
        protected void onPause() {
        }

        @org.robolectric.annotation.Implementation
        protected void onResume() {
        }
    }

    public static void vsync() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Runs the app until done holds or ms have passed; returns whether it holds. */
    public static boolean runUntil(BooleanSupplier done, long ms) throws InterruptedException {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    public static void run(long ms) throws InterruptedException {
        runUntil(() -> false, ms);
    }
    /** The system's part at process start: it creates the content providers the manifest declares (Facebook's SDK). */
    public static void providers() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (android.content.pm.ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            org.robolectric.Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class)).create(p);
        }
    }

    /**
     * The host is a camcorder: free storage, a back (0, with a torch) and a front (1) camera, codecs that pass their input through
     * (Robolectric's), and a microphone that gives 16-bit mono PCM at 44.1 kHz in real time, 40 ms a read, byte n of it n % 251;
     * what it gave is kept in heard.
     */
    public static void camcorder(java.io.ByteArrayOutputStream heard) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        for (int facing = 0; facing < 2; facing++) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            info.facing = facing;
            info.orientation = 90;
            org.robolectric.shadows.ShadowCamera.addCameraInfo(facing, info);
        }
        android.hardware.Camera back = android.hardware.Camera.open(0); // the back camera has a torch
        android.hardware.Camera.Parameters torch = back.getParameters();
        Shadows.shadowOf(torch).setSupportedFlashModes(android.hardware.Camera.Parameters.FLASH_MODE_OFF, android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
        torch.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
        back.setParameters(torch);
        back.release();
        org.robolectric.shadows.ShadowMediaCodec.CodecConfig passThrough =
                new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in));
        org.robolectric.shadows.ShadowMediaCodec.addEncoder("audio/mp4a-latm", passThrough);
        org.robolectric.shadows.ShadowMediaCodec.addEncoder("video/avc", passThrough);
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int asked, boolean blocking) {
                int size = Math.min(asked, 3528); // 40 ms at a time
                pause(size * 1000L / (44100 * 2));
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (byte) (heard.size() % 251);
                    heard.write(data[offset + i]);
                }
                return size;
            }
        });
    }

    /**
     * GLSurfaceView's GL thread for the renderer of view (Robolectric has no EGL10 display, so the view's own thread
     * never gets a surface): it makes the surface, then draws a frame every 33 ms until the returned flag is set.
     */
    public static java.util.concurrent.atomic.AtomicBoolean glThread(android.opengl.GLSurfaceView view) {
        android.opengl.GLSurfaceView.Renderer renderer = org.robolectric.util.ReflectionHelpers.getField(view, "mRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        java.util.concurrent.atomic.AtomicBoolean stop = new java.util.concurrent.atomic.AtomicBoolean();
        Thread thread = new Thread(() -> {
            while (!stop.get()) {
                renderer.onDrawFrame(null);
                pause(33);
            }
        }, "GLThread");
        thread.setDaemon(true);
        thread.start();
        return stop;
    }

    /** The user holds view pressed at its centre for ms. */
    public static void hold(android.view.View view, long ms) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        run(ms);
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The user types text into a field in place of what it holds, or box by box into a code view; into a search box's
     * field, then presses the keyboard's search key.
     */
    public static void type(android.view.View view, String text) {
        if (view instanceof androidx.appcompat.widget.SearchView) {
            android.widget.TextView field = view.findViewById(androidx.appcompat.R.id.search_src_text);
            type(field, text);
            field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
            ShadowLooper.idleMainLooper();
            return;
        }
        if (view instanceof android.widget.TextView) { // a field: the user clears it first
            ((android.widget.TextView) view).setText("");
        }
        for (int i = view instanceof android.view.ViewGroup ? ((android.view.ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            android.view.View child = ((android.view.ViewGroup) view).getChildAt(i); // a code view: the user deletes its digits first
            if (child instanceof android.widget.TextView) {
                ((android.widget.TextView) child).setText("");
            }
        }
        for (char c : text.toCharArray()) {
            android.view.View box = view;
            for (int i = view instanceof android.view.ViewGroup ? ((android.view.ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
                android.view.View child = ((android.view.ViewGroup) view).getChildAt(i); // a code view: its first empty box
                box = child instanceof android.widget.TextView && ((android.widget.TextView) child).length() == 0 ? child : box;
            }
            ((android.widget.TextView) box).append(String.valueOf(c));
            ShadowLooper.idleMainLooper();
        }
    }

    /** Facebook's part of a login: it hands the activity that asked the result for a signed-in user's token. */
    public static void facebookLogin(android.app.Activity activity, android.content.Intent request) throws Exception {
        Object asked = request.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        com.facebook.AccessToken token = new com.facebook.AccessToken(System.getProperty("start.fb_token", "fb-token-1"),
                com.facebook.FacebookSdk.getApplicationId(), "10001", java.util.Arrays.asList("public_profile", "email"), null, null,
                com.facebook.AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        java.lang.reflect.Method result = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod(
                "createTokenResult", Class.forName("com.facebook.login.LoginClient$Request"), com.facebook.AccessToken.class);
        result.setAccessible(true);
        Shadows.shadowOf(activity).receiveResult(request, android.app.Activity.RESULT_OK, new android.content.Intent().putExtra(
                "com.facebook.LoginFragment:Result", (android.os.Parcelable) result.invoke(null, asked, token)));
    }

    private static final java.util.Map<Integer, Long> jobsSeen = new java.util.HashMap<>();

    /** The system's part for scheduled jobs of the given job service: each runs once its delay has passed since it was first seen. */
    public static void runDueJobs(android.app.Application app, Class<? extends android.app.job.JobService> service) throws Exception {
        runDueJobs(app, service, 0);
    }

    /** runDueJobs once the device's clock has moved aheadMs on (a wait of minutes). */
    public static void runDueJobs(android.app.Application app, Class<? extends android.app.job.JobService> service, long aheadMs) throws Exception {
        android.app.job.JobScheduler scheduler = app.getSystemService(android.app.job.JobScheduler.class);
        for (android.app.job.JobInfo job : new java.util.ArrayList<>(scheduler.getAllPendingJobs())) {
            long seen = jobsSeen.computeIfAbsent(job.getId(), id -> System.currentTimeMillis());
            if (job.getService().getClassName().equals(service.getName()) && System.currentTimeMillis() + aheadMs - seen >= job.getMinLatencyMillis()) {
                jobsSeen.remove(job.getId());
                System.out.println("job " + job.getId() + " runs: " + service.getName());
                scheduler.cancel(job.getId());
                Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
                unsafe.setAccessible(true); // JobParameters has no public constructor: the system fills in the job's id and extras
                android.app.job.JobParameters params = (android.app.job.JobParameters) ((sun.misc.Unsafe) unsafe.get(null))
                        .allocateInstance(android.app.job.JobParameters.class);
                org.robolectric.util.ReflectionHelpers.setField(params, "jobId", job.getId());
                org.robolectric.util.ReflectionHelpers.setField(params, "extras", job.getExtras());
                org.robolectric.Robolectric.buildService(service).create().get().onStartJob(params);
            }
        }
    }
}
