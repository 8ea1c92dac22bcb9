/*
 * Shared upload thread pool, created lazily with double-checked locking on a volatile field. At
 * most three threads run at once, and further tasks wait in an unbounded deque instead of being
 * rejected.
 */
package upload.request;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UploadExecutor extends ThreadPoolExecutor {

  public static volatile UploadExecutor executor;

  public static UploadExecutor getInstance() {
    if (executor == null) {
      synchronized (UploadExecutor.class) {
        if (executor == null) {
          // Core and maximum sizes are both 3, so the 60-second keep-alive retires no threads
          // unless core thread time-out is turned on.
          executor = new UploadExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        }
      }
    }
    return executor;
  }

  public UploadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                        BlockingQueue<Runnable> workQueue) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
  }
}
