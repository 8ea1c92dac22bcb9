/*
 * Background check, queued by ApolloConfigListener, that sets MuseApolloSdkConfig.hasApolloSo and
 * starts SDK initialization only when the path names a directory that has at least one entry.
 */
package app.video;

import java.io.File;

import app.util.SystemUtil;
import app.log.Logger;
import app.thread2.RunnableTask;

public final class ApolloLoadTask extends RunnableTask {

    public final String path;

    public ApolloLoadTask(String path) {
        this.path = path;
    }

    @Override
    public void run() {

      if (!SystemUtil.isBlank(path)) {
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
          String[] files = dir.list();
          // dir.list() returns null on an I/O error, so both null and an empty directory skip init
          // and leave the flag unchanged.
          if (files != null && files.length > 0) {
            MuseApolloSdkConfig.hasApolloSo = true;
            MuseApolloSdkConfig.init(SystemUtil.getApplication());
          }
        }
      }

        Logger.verbose("VIDEO.MuseApolloSdkConfig",
                "sHasApolloSo = " + MuseApolloSdkConfig.hasApolloSo);
    }

}
