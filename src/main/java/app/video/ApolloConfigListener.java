/*
 * Reacts to a change of one configuration key. When the changed name matches that key, it reads
 * the key's value as a library directory path and copies a non-blank path into
 * Global.gApolloSoPath. It then passes the same path to an ApolloLoadTask, which runs on the
 * shared executor.
 */
package app.video;

import com.UCMobile.Apollo.Global;

import app.util.SystemUtil;
import app.video.core.config.ConfigStore;
import app.log.Logger;
import app.thread2.ExecutorHolder;

public class ApolloConfigListener {

  public void onSettingChanged(String name) {
    if ("D4A9CE4AD4BB878CECBD80DB17F9B9DD".equals(name)) {
      try {
        String soPath =
            ConfigStore.config.values.getString("D4A9CE4AD4BB878CECBD80DB17F9B9DD");
        if (SystemUtil.isNotBlank(soPath)) {
          Global.gApolloSoPath = soPath;
        }

        ApolloLoadTask task = new ApolloLoadTask(soPath);
        ExecutorHolder.executor.execute(task);
      } catch (Exception e) {
        // Both Exception and NoClassDefFoundError are only logged, so a missing SDK class cannot
        // escape into whoever fires the change.
        Logger.logException("MuseApolloSdkConfig",e,"");
      } catch (NoClassDefFoundError e) {
        Logger.logException("MuseApolloSdkConfig",e,"");
      }
    }
  }
}
