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

    /** The host is a device without Google Play services: binding its advertising-id service is refused. */
    public static void noPlayServices() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** The host is on Wi-Fi, and its media decoder plays any file or stream it is given as 10 s of video. */
    public static void wifiAndMedia() {
        Shadows.shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(10_000, 0));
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
}
