/*
 * Keeps one recorder per instance name, backed by a native handle, and passes each record call
 * through a matching and sampling config before handing the flattened attributes to native code.
 * getInstance loads the native library and obtains a native id. When enabled, it posts setup to
 * the matcher handler: a file observer plus the first MatchConfig, after which ready is set. Until
 * ready, record posts its work to that same handler instead of running it. Static helpers bind and
 * broadcast to start uploading and ask native code to flush, sharing the static flags sBindService
 * and sUploadSend.
 */
package com.uc.dorrerix;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.FileObserver;
import android.os.IBinder;
import android.util.Log;

import com.uc.dorrerix.match.MatcherHelper;
import com.uc.dorrerix.upload.UploadService;

import app.dorrerix.link.DeepLinkBridge;
import dorrerix.match.MatchConfig;
import dorrerix.match.SampleGate;
import dorrerix.nativelib.NativeLibLoader;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DorreRix {
  /**
   * Cache of instances by name; getInstance checks it, then checks again under the class lock, so
   * two threads asking for the same name get one instance.
   */
  public static volatile ConcurrentHashMap<String, DorreRix> instances = new ConcurrentHashMap();
  public boolean disabled = false;
  /**
   * Set on the matcher handler only after the first strategy is assigned; record reads it from any
   * thread, hence volatile.
   */
  public volatile boolean ready = false;
  /**
   * Native handle passed to every native call; 0 means native code gave no instance, and such an
   * instance is always disabled.
   */
  public long instanceId;
  public DorreRixEnv env;
  /**
   * Null until setup runs; recordNow may replace it with a blocking config.
   */
  public MatchConfig strategy;
  public static FileObserver matchObserver;
  private FileObserver ownMatchObserver;
  /**
   * Set once the upload broadcast has been sent; from then on, startUploadService checks whether
   * the upload service's process is running before broadcasting again.
   */
  public static boolean sUploadSend = false;
  /**
   * Set only when the connection arrives, so calls made before that bind again.
   */
  public static boolean sBindService = false;
  public static ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
      DorreRix.toBinder(binder);
      DorreRix.sBindService = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
  };
  /**
   * Key removed from the attributes map after each native record while a strategy is set.
   */
  public static String statsRecordKey = "ev_sr";

  /**
   * Returns null only when no env exists for the name. A failed library load or a zero id still
   * creates and caches an instance, marked disabled, so later calls return it without retrying the
   * load.
   */
  public static DorreRix getInstance(final String instanceName) {
    DorreRix instance = instances.get(instanceName);
    if (instance == null) {
      synchronized(DorreRix.class) {
        instance = instances.get(instanceName);
        if (instance == null) {
          final DorreRixEnv env = DorreRixEnv.getEnvInstance(instanceName);
          if (env == null) {
            return null;
          }

          boolean soReady = NativeLibLoader.ensureLoaded();
          long instanceId = soReady ? getInstanceId(instanceName, env) : 0L;
          boolean disabled = !soReady || instanceId == 0L;
          // The constructor ignores the disabled flag in a debug env, unless the id is 0.
          instance = new DorreRix(instanceName, instanceId, env, null, disabled);
          instances.put(instanceName, instance);
          if (!disabled) {
            final DorreRix created = instance;

            MatcherHelper.handler.post(new Runnable() {
              @Override
              public void run() {
                // Watching for MOVED_TO means a file renamed into this directory triggers a
                // reload; writing a file in place does not.
                String path = env.getRootPath() + "/cfg/match/";
                // matchObserver is static, so each new instance replaces it; ownMatchObserver keeps
                // this instance's observer referenced.
                DorreRix.matchObserver = new FileObserver(path, FileObserver.MOVED_TO) {
                  @Override
                  public void onEvent(int event, String path) {
                    // Reload the match config when a file is moved in
                    if (event == FileObserver.MOVED_TO) {
                      MatcherHelper.handler.post(new Runnable() {
                        @Override
                        public void run() {
                          MatchConfig newStrategy = MatchConfig.create(env);
                          // While DeepLinkBridge reports a stored value, the freshly parsed config
                          // is discarded and the current strategy is kept.
                          created.strategy = DeepLinkBridge.hasStoredValue() ? created.strategy : newStrategy;
                          String msg = "on moved to file，rsp_vid = " + MatcherHelper.getVidAsString(instanceName);

                        }
                      });
                    }

                  }
                };

                created.ownMatchObserver = DorreRix.matchObserver;
                try {
                  DorreRix.matchObserver.startWatching();
                } catch (ConcurrentModificationException e) {
                }

                // ready is written after strategy; because that write is volatile, a thread that
                // sees ready true also sees this strategy.
                MatchConfig newStrategy = MatchConfig.create(env);
                created.strategy = DeepLinkBridge.hasStoredValue() ? created.strategy : newStrategy;
                created.ready = true;
              }
            });
          }
        }
      }
    }

    return instance;
  }

  /**
   * Returns its argument unchanged.
   */
  public static IBinder toBinder(IBinder v) {
    return v;
  }

  /**
   * Binds UploadService until a connection sets sBindService, then decides whether to broadcast
   * the upload action. The first call always broadcasts. Later calls broadcast only when the
   * service's process name can't be read or no running app process has that name. Failures to bind
   * or send are swallowed.
   */
  public static void startUploadService() {
    Context context = DorreRixEnv.getGlobalEnv().getApplication();
    if (!sBindService) {
      try {
        context.bindService(new Intent(context, UploadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
      } catch (Throwable e) {
      }
    }

    boolean uploadService = false;
    if (sUploadSend) {
      ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
      PackageManager pm = context.getPackageManager();
      ComponentName cn = new ComponentName(context, UploadService.class);
      String name = null;

      try {
        ServiceInfo info = pm.getServiceInfo(cn, 0);
        name = info.processName;
      } catch (Throwable e) {
      }

      if (name != null) {
        try {
          List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
          if (procList != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = procList.iterator();

            while(iterator.hasNext()) {
              ActivityManager.RunningAppProcessInfo proc = iterator.next();
              if (proc.processName.equals(name)) {
                uploadService = true;
                break;
              }
            }
          }
        } catch (Exception e) {
          String msg = "isDorreRixServiceRunning Exception: " + e.toString();

        } catch (Error e) {
          String msg = "isDorreRixServiceRunning Error: " + e.toString();

        }
      }
    }

    if (!uploadService) {
      try {
        Intent i = new Intent("com.uc.dorrerix.intent.action.UPLOAD");
        // Setting the package limits delivery to this app's own receivers.
        i.setPackage(context.getPackageName());
        context.sendBroadcast(i);
        // Reached only if sendBroadcast didn't throw, so a failed first send leaves the next call
        // broadcasting without the process check.
        sUploadSend = true;
      } catch (Throwable e) {
      }
    }

  }

  /**
   * Returns early without the native library, because nativeWaitForFlush is native. Otherwise it
   * passes a 2000 ms timeout and no callback, leaving any waiting to native code.
   */
  public static void flushWithTimeout() {
    try {
      if (!NativeLibLoader.isLoaded()) {
        return;
      }

      int sdkInt = Build.VERSION.SDK_INT;
      waitForFlush(2000L, false);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

  }

  @Deprecated
  public static void reserved() {
  }

  /**
   * Registers itself with env only when enabled. Example: non-debug env, id 5, flag true gives
   * disabled; a debug env with the same values gives enabled.
   */
  public DorreRix(String instanceName, long instanceId, DorreRixEnv env, MatchConfig stratgy, boolean disabled) {
    this.instanceId = instanceId;
    this.env = env;
    this.strategy = stratgy;
    // Outside debug the flag is kept. In a debug env the instance is enabled unless the id is 0.
    this.disabled = instanceId == 0L || (!this.env.isDebug() && disabled);
    if (!this.disabled) {
      env.setDorreRix(this);
    }

  }

  public DorreRixEnv getEnv() {
    return this.env;
  }

  /**
   * Does nothing when disabled. The deferred path gets a copy because recordNow adds common bodies
   * to its map and removes a key from it. The ready path runs on the caller's thread and changes
   * the caller's map in place.
   */
  public void record(final int interval, final Metric metric, final Map<String, String> attributes, final boolean forceFlush) {
    if (!this.disabled) {
      if (!this.ready) {
        // Not ready yet: defer on the matcher thread with a copy of the attributes
        final Map<String, String> copyAttributes = new HashMap(attributes);
        MatcherHelper.handler.post(new Runnable() {
          @Override
          public void run() {
            DorreRix.dispatchRecord(DorreRix.this, interval, metric, copyAttributes, forceFlush);
          }
        });
      } else {
        this.recordNow(interval, metric, attributes, forceFlush);
      }

    }
  }

  public final void recordNow(int interval, Metric metric, Map<String, String> attributes, boolean forceFlush) {
    // Once a deep-link value is stored, the strategy is swapped for a config whose isBlocked is
    // true, so this check fails afterwards and the swap happens once. That config matches every
    // map with sample 1 and sets interval to 0.
    if (DeepLinkBridge.hasStoredValue() && (this.strategy == null || !this.strategy.isBlocked())) {
      this.strategy = new MatchConfig() {
        @Override
        public MatchConfig.SampleConfig match(Map<String, String> content) {
          return this.defaultSample;
        }

        @Override
        public boolean isBlocked() {
          return true;
        }

        public MatchConfig.SampleConfig defaultSample = new MatchConfig.SampleConfig("*") {
          @Override
          public int getSample() {
            return 1;
          }

          @Override
          public int intervalOrDefault(int interval) {
            return 0;
          }
        };
      };
    }

    if (this.strategy != null) {
      MatchConfig.SampleConfig sampleConfig = this.strategy.match(attributes);
      if (sampleConfig != null) {
        // The matched config may override the caller's interval; the blocking config always
        // returns 0.
        interval = sampleConfig.intervalOrDefault(interval);
        // Sample 2 or more lets SampleGate decide whether to keep the record. Exactly 0 drops it.
        // For 1 or below zero, the record goes on unchanged; for example, -1 fails the equality
        // test and is recorded.
        int sample = sampleConfig.getSample();
        if (sample > 1) {
          if (!SampleGate.applySample(attributes, sampleConfig, sample)) {
            return;
          }
        } else if (sample <= 0 && sample == 0) {
          return;
        }
      }
    }

    // Asks for common bodies with true only when a metric is given and interval is nonzero, so a
    // metric under the blocking config's interval 0 gets the false set.
    Map<String, String> common = this.env.getRecordConfig().getRecordBodies(metric != null && interval != 0);
    if (common != null) {
      attributes.putAll(common);
    }

    // The debug line is backtick-separated: a type tag and the metric fields, then the known keys
    // in a fixed order, then the other attributes in map order, then the record headers.
    if (this.getEnv().isDebug()) {
      StringBuilder builder = new StringBuilder();
      if (metric != null) {
        builder.append(metric.type == 1 ? "r[ sum ] " : (metric.type == 2 ? "r[ avg ] " : (metric.type == 3 ? "r[ max ] " : (metric.type == 4 ? "r[ min ] " : (metric.type == 5 ? "r[ last ] " : "r[other] ")))));
        builder.append(Metric.getName(metric));
        builder.append("=");
        builder.append(Metric.getValue(metric));
        builder.append("`");
        builder.append("ev_an=");
        builder.append(Metric.getAnalysis(metric));
      } else {
        builder.append("r[count] ");
      }

      StringBuilder lastBuilder = new StringBuilder();
      String lt = null;
      String ct = null;
      String ev_ct = null;
      String ev_ac = null;
      String ev_lb = null;
      String ev_id = null;
      String page = null;

      for (Map.Entry<String, String> entry : attributes.entrySet()) {
        if (entry.getKey().equals("lt")) {
          lt = entry.getValue();
        } else if (entry.getKey().equals("ct")) {
          ct = entry.getValue();
        } else if (entry.getKey().equals("ev_ct")) {
          ev_ct = entry.getValue();
        } else if (entry.getKey().equals("ev_ac")) {
          ev_ac = entry.getValue();
        } else if (entry.getKey().equals("ev_lb")) {
          ev_lb = entry.getValue();
        } else if (entry.getKey().equals("ev_id")) {
          ev_id = entry.getValue();
        } else if (entry.getKey().equals("page")) {
          page = entry.getValue();
        } else {
          lastBuilder.append("`");
          lastBuilder.append(entry.getKey());
          lastBuilder.append("=");
          lastBuilder.append(entry.getValue());
        }
      }

      if (lt != null) {
        // A count record's prefix "r[count] " ends in a space, so lt follows it directly; after
        // metric fields it needs a backtick.
        builder.append(metric == null ? "" : "`");
        builder.append("lt");
        builder.append("=");
        builder.append(lt);
      }

      if (ct != null) {
        builder.append("`");
        builder.append("ct");
        builder.append("=");
        builder.append(ct);
      }

      if (ev_ct != null) {
        builder.append("`");
        builder.append("ev_ct");
        builder.append("=");
        builder.append(ev_ct);
      }

      if (ev_ac != null) {
        builder.append("`");
        builder.append("ev_ac");
        builder.append("=");
        builder.append(ev_ac);
      }

      if (ev_lb != null) {
        builder.append("`");
        builder.append("ev_lb");
        builder.append("=");
        builder.append(ev_lb);
      }

      if (ev_id != null) {
        builder.append("`");
        builder.append("ev_id");
        builder.append("=");
        builder.append(ev_id);
      }

      if (page != null) {
        builder.append("`");
        builder.append("page");
        builder.append("=");
        builder.append(page);
      }

      builder.append(lastBuilder);
      Map<String, String> headers = this.env.getRecordConfig().getRecordHeaders();

      for (Map.Entry<String, String> entry : headers.entrySet()) {
        builder.append("`");
        builder.append(entry.getKey());
        builder.append("=");
        builder.append(entry.getValue());
      }

      Log.println(Log.DEBUG, "DorreRix", builder.toString());
    }

    String[] array = NativeLibLoader.flattenMap(attributes);
    // A count record passes a null name and -1 for type, value and analysis.
    if (metric == null) {
      this.nativeRecord(this.instanceId, interval, null, -1, -1L, -1, array, forceFlush);
    } else {
      this.nativeRecord(this.instanceId, interval, Metric.getName(metric), metric.type, Metric.getValue(metric), Metric.getAnalysis(metric), array, forceFlush);
    }

    if (this.strategy != null) {
      // Removed after the native call, whether this record or an earlier step added it.
      attributes.remove(statsRecordKey);
    }

  }

  public void recordDefault(int interval, Metric metric, Map<String, String> attributes) {
    this.record(interval, metric, attributes, false);
  }

  /**
   * Unlike startUpload, this reaches native code even when disabled, passing instanceId as is.
   */
  public void notifyStatsChange(int interval) {
    this.nativeNotifyRuntimeStatsChange(this.instanceId, interval);
  }

  public void startUpload() {
    if (!this.disabled) {
      this.nativeStartUpload(this.instanceId);
    }
  }

  public static native long getInstanceId(String instanceName, DorreRixEnv env);

  private native void nativeRecord(long instanceId, int interval, String name, int type, long value, int analysis, String[] attributes, boolean forceFlush);

  private native void nativeStartUpload(long instanceId);

  private native void nativeNotifyRuntimeStatsChange(long instanceId, int interval);

  /**
   * With a callback, blocks the caller until native code runs the callback or timeout ms pass,
   * whichever comes first; an interrupt is thrown to the caller. Without one, it returns when
   * nativeWaitForFlush returns.
   */
  public static void waitForFlush(long timeout, boolean withCallback) throws InterruptedException {
    if (withCallback) {
      final CountDownLatch latch = new CountDownLatch(1);
      nativeWaitForFlush(timeout, new Runnable() {
        @Override
        public void run() {
          latch.countDown();
        }
      });
      latch.await(timeout, TimeUnit.MILLISECONDS);
    } else {
      nativeWaitForFlush(timeout, null);
    }

  }

  public static native void nativeWaitForFlush(long timeout, Runnable callback);

  /**
   * Static bridge used by record's deferred path, so the posted Runnable calls recordNow on the
   * captured instance.
   */
  public static void dispatchRecord(DorreRix wings, int interval, Metric metric, Map<String, String> attributes, boolean forceFlush) {
    wings.recordNow(interval, metric, attributes, forceFlush);
  }

  /**
   * HashMap whose build methods return this for chaining, e.g. newInstance().build("page",
   * p).build(extra).
   */
  public static class Attributes extends HashMap<String, String> {
    public Attributes build(String key, String value) {
      this.put(key, value);
      return this;
    }

    public Attributes build(Map<String, String> attributes) {
      this.putAll(attributes);
      return this;
    }

    public static Attributes newInstance() {
      return new Attributes();
    }
  }

  public static class Metric {
    public String name;
    public int type;
    public long value;
    public int analysis;

    /**
     * Always sets type 1, which the debug log labels sum; other types need the public type field
     * set afterwards.
     */
    public Metric(String name, long value, int analysis) {
      this.name = name;
      this.type = 1;
      this.value = value;
      this.analysis = analysis;
    }

    public static String getName(Metric metric) {
      return metric.name;
    }

    public static long getValue(Metric metric) {
      return metric.value;
    }

    public static int getAnalysis(Metric metric) {
      return metric.analysis;
    }
  }
}
