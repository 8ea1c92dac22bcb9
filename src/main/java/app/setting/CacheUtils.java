/*
 * Measures and clears the app's cache. The internal cache directory is always included, and the
 * external one only while external storage is mounted. The size is returned as text with one
 * decimal and a unit based on 1024.
 */
package app.setting;

import android.content.Context;
import android.os.Environment;

import java.util.Locale;

import app.util.SystemUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CacheUtils {
  public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

  public static final class Companion {
    public final String getCacheSizeText(Context context) {
      long st = SystemUtil.getDirSize(context.getCacheDir());
      if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        st += SystemUtil.getDirSize(context.getExternalCacheDir());
      }

      int unit = 0;
      double size = (double) st;

      // divide down to the largest unit below 1024
      for (; size >= (double) 1024; ++unit) {
        size /= 1024L;
      }

      switch (unit) {
        case 1:
          // Locale.US keeps the decimal separator a dot whatever the device locale is.
          return new StringBuilder().append(String.format(Locale.US, "%.1f", size)).append("KB").toString();
        case 2:
          return new StringBuilder().append(String.format(Locale.US, "%.1f", size)).append("MB").toString();
        case 3:
          return new StringBuilder().append(String.format(Locale.US, "%.1f", size)).append("GB").toString();
        case 4:
          return new StringBuilder().append(String.format(Locale.US, "%.1f", size)).append("TB").toString();
        case 5:
          return new StringBuilder().append(String.format(Locale.US, "%.1f", size)).append("PB").toString();
        default:
          // Unit 0 means fewer than 1024 bytes, so the exact count is printed, for example "500B".
          return new StringBuilder().append(String.valueOf(st)).append("B").toString();
      }
    }

    public final void clearCache(Context context) {
      SystemUtil.deleteFileOrDir(context.getCacheDir());
      if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        SystemUtil.deleteFileOrDir(context.getExternalCacheDir());
      }
    }

    /**
     * The marker argument is ignored; the shared Companion is built with null.
     */
    public Companion(DefaultConstructorMarker constructorMarker) {
    }
  }
}
