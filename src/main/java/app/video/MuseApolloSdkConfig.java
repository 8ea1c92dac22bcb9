/*
 * One-shot initialization of the player SDK, guarded by three static flags: initStarted blocks
 * re-entry, initialized reports success, and hasApolloSo is set by ApolloLoadTask before it calls
 * init. init copies the configured library path into Global, runs the SDK initializer, sets three
 * numeric options and writes a preference that hides the gesture guide.
 */
package app.video;

import android.content.Context;
import android.content.SharedPreferences;

import com.UCMobile.Apollo.Global;
import com.uc.apollo.Initializer;
import com.uc.apollo.Settings;

import app.util.SystemUtil;
import app.video.core.config.ConfigStore;
import app.log.Logger;

public class MuseApolloSdkConfig {

  public static boolean initialized;
  public static boolean initStarted;
  public static boolean hasApolloSo;

  public static void init(Context context) {
    if (initStarted) {
      return;
    }
    try {
      // Set before any work, so an attempt that fails is never retried while the process lives.
      initStarted = true;
      String soPath =
          ConfigStore.config.values.getString("D4A9CE4AD4BB878CECBD80DB17F9B9DD");
      if (SystemUtil.isNotBlank(soPath)) {
        Global.gApolloSoPath = soPath;
      }
      Initializer.init(context, true);
      Settings.setOption(1003, true);
      Settings.setOption(3010, false);
      Settings.setOption(3002, false);
      SharedPreferences sp = context.getSharedPreferences("webview_sdk_video", Context.MODE_PRIVATE);
      //关闭播放器的gesture_guide弹层
      sp.edit().putBoolean("webview_sdk_video_gesture_guide_show", false).apply();

      // Reached only when no step threw; after an Exception, initialized keeps whatever value it
      // had.
      initialized = true;
    } catch (Exception e) {
      Logger.logException("MuseApolloSdkConfig",e,"");
    } catch (NoClassDefFoundError error) {
      Logger.logException("MuseApolloSdkConfig",error,"");
      initialized = false;
    }
    Logger.verbose("VIDEO.MuseApolloSdkConfig",
        "sApolloSdkEnable = " + initialized);
  }


}
