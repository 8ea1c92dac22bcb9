package app.launcher.splash;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garrovan.model.entity.splash.SplashScreen;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.device.ScreenMetrics;
import app.prefs.KvStore;
import app.util.SystemUtil;
import app.json.GsonHolder;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SplashManager {
  public static final Companion Companion = new Companion();
  public static final Lazy instance;
  public static final float screenRatio;
  /**
   * 1.7777778 equals 16/9.
   */
  public static float aspectRatio = 1.7777778F;

  public List<SplashScreen> splashList;

  /**
   * Loads the cached splash list from key_splash_info. An empty string or a parse failure leaves
   * splashList null.
   */
  public SplashManager() {
    String string = KvStore.getString("key_splash_info", "");
    if (!(string.length() == 0)) {
      try {
        Type type = TypeToken.getParameterized(List.class, SplashScreen.class).getType();
        this.splashList = (List) GsonHolder.gson.fromJson(string, type);
      } catch (Exception unused) {
      }
    }
  }

  public static final class Companion {

    private Companion() {
    }

    public final SplashManager getInstance() {
      return (SplashManager) SplashManager.instance.getValue();
    }

    public final float getScreenRatio() {
      return SplashManager.screenRatio;
    }

    public final float getAspectRatio() {
      return SplashManager.aspectRatio;
    }
  }

  /**
   * The file is named by the MD5 of the url under filesDir/splash, so the same url always maps to
   * the same file.
   */
  public final String getSplashCachePath(String url) {
    Context appContext = SystemUtil.appContext;
    File filesDir = appContext.getFilesDir();
    String sb = filesDir.getAbsolutePath() +
        File.separator +
        "splash" +
        File.separator +
        SystemUtil.md5String(url);
    return sb;
  }

  static {
    TimeUnit timeUnit = TimeUnit.MINUTES;
    timeUnit.toMillis(15L);
    instance = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, SplashManager$a.INSTANCE);
    // Computed once at class load as height over width; 2340x1080 gives about 2.17. The float
    // division turns a zero width into Infinity (NaN if both are zero) instead of throwing.
    float f = ((float) ScreenMetrics.getScreenHeight()) / ((float) ScreenMetrics.getScreenWidth());
    screenRatio = f;
    aspectRatio = 1.7777778F;
  }
}

final class SplashManager$a extends Lambda<SplashManager> implements Function0<SplashManager> {
  public static final SplashManager$a INSTANCE = new SplashManager$a();

  public SplashManager$a() {
    super(0);
  }

  public SplashManager invoke() {
    return new SplashManager();
  }
}
