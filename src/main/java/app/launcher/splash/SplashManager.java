/*
 * Holds the launch splash screens, kept as JSON in the key-value store with their images cached
 * under the app's files directory. One lazily built instance loads the stored list once. update
 * replaces that list, carrying over show counts for screens already known and downloading images
 * not yet cached. getSplashCachePath maps each image URL to its cache file.
 */
package app.launcher.splash;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garrovan.model.entity.Image;
import com.garrovan.model.entity.splash.SplashScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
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
  public static float aspectRatio = 1.7777778F;

  /**
   * Null until a stored or fresh list parses; update then treats every incoming screen as new.
   */
  public List<SplashScreen> splashList;

  public SplashManager() {
    String string = KvStore.getString("key_splash_info", "");
    // An empty stored value, the default when nothing was saved, skips parsing; a parse failure
    // likewise leaves splashList null.
    if (!(string.length() == 0)) {
      try {
        Type type = TypeToken.getParameterized(List.class, SplashScreen.class).getType();
        this.splashList = GsonHolder.gson.fromJson(string, type);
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
   * The file name is the MD5 of the URL, so the same URL always maps to the same file under
   * filesDir/splash.
   */
  public final String getSplashCachePath(String url) {
    Context appContext = SystemUtil.appContext;
    File filesDir = appContext.getFilesDir();
    return filesDir.getAbsolutePath() +
        File.separator +
        "splash" +
        File.separator +
        SystemUtil.md5String(url);
  }

  /**
   * Takes the splash list the CMS sends (code "splash_list"): each entry keeps the show count stored for its item_id,
   * its images are fetched into the splash cache, and the list is saved under key_splash_info for the next launch.
   * Runs off the main thread.
   */
  public final void update(String json) {
    List<SplashScreen> fresh = null;
    try {
      fresh = GsonHolder.gson.fromJson(json, TypeToken.getParameterized(List.class, SplashScreen.class).getType());
    } catch (Exception ignored) {
    }
    // Bad JSON leaves both the current list and the stored value untouched.
    if (fresh == null) {
      return;
    }
    for (SplashScreen screen : fresh) {
      // Matching uses indexOf, so it depends on SplashScreen's equals; an unmatched screen keeps
      // whatever show count the new JSON gave it.
      int stored = splashList == null ? -1 : splashList.indexOf(screen);
      if (stored >= 0) {
        screen.setHas_show_times(splashList.get(stored).getHas_show_times());
      }
      if (screen.getImages() != null) {
        for (Image image : screen.getImages()) {
          cacheImage(image.getUrl());
        }
      }
    }
    splashList = fresh;
    KvStore.putString("key_splash_info", GsonHolder.gson.toJson(fresh));
  }

  private void cacheImage(String url) {
    // URLs already cached are skipped, so repeated updates download each image only once.
    if (url == null || url.isEmpty() || new File(getSplashCachePath(url)).exists()) {
      return;
    }
    File file = new File(getSplashCachePath(url));
    file.getParentFile().mkdirs();
    // Bytes go to a .part file that is renamed only after a full download, so the final path never
    // holds a half-written image that the exists check would treat as cached.
    File part = new File(file.getPath() + ".part");
    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
    } catch (IOException e) {
      // A failed download removes the partial file, so the next update retries from scratch.
      part.delete();
      return;
    }
    part.renameTo(file);
  }

  static {
    TimeUnit timeUnit = TimeUnit.MINUTES;
    timeUnit.toMillis(15L);
    instance = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, SplashManagerFactory.INSTANCE);
    // Height over width, e.g. 2340 / 1080 ≈ 2.17 on a tall phone; computed once when the class
    // loads.
    screenRatio = ((float) ScreenMetrics.getScreenHeight()) / ((float) ScreenMetrics.getScreenWidth());
    aspectRatio = 1.7777778F;
  }
}

final class SplashManagerFactory extends Lambda<SplashManager> implements Function0<SplashManager> {
  public static final SplashManagerFactory INSTANCE = new SplashManagerFactory();

  public SplashManagerFactory() {
    super(0);
  }

  public SplashManager invoke() {
    return new SplashManager();
  }
}
