/*
 * Holds the ULog settings and applies them once. init installs the first non-null setup as the
 * shared INSTANCE and, if that setup is enabled, calls open. open opens Xlog with the settings,
 * registers a new Xlog as LogInternal's implementation, then sets console output and the file size
 * limit. The static hasInit flag lets open run its body at most once, even when it is called
 * directly with another setup.
 */
package logging.core;

import android.content.Context;

import com.uc.sdk.ulog.LogInternal;
import com.uc.sdk.ulog.Xlog;

/**
 * ULog 装载类.
 *
 */
public class ULogSetup {

    /**
     * Set only inside init under the class lock, so any later init call keeps the first value.
     */
    public static volatile ULogSetup INSTANCE;
    /**
     * ULog 是否已初始化.
     */
    public static volatile boolean hasInit = false;
    // ulog设置参数
    public final boolean consoleLogOpen;
    public final long maxFileSize;
    public boolean enabled;
    public final int mode;
    public final int level;
    public final String prefix;
    public final String logDir;
    public final String cacheDir;
    public final String pubKey;
    public final boolean compress;

    public ULogSetup(
            Context context, boolean enabled, boolean consoleLogOpen,
            long maxFileSize, int mode, int level, String prefix, String logDir, String cacheDir, String pubKey, boolean
            compress) {
        this.consoleLogOpen = consoleLogOpen;
        this.maxFileSize = maxFileSize;
        this.mode = mode;
        this.level = level;
        this.prefix = prefix;
        this.logDir = logDir;
        this.cacheDir = cacheDir;
        this.pubKey = pubKey;
        this.enabled = enabled;
        this.compress = compress;
    }

    /**
     * Throws a RuntimeException on null. Returns the instance in effect, which is the earlier one
     * when INSTANCE was already set.
     */
    public static ULogSetup init(final ULogSetup logSetup) {
        if (logSetup == null) {
            throw new RuntimeException("ULog init, logSetup should not be null.");
        }
        synchronized (ULogSetup.class) {
            if (INSTANCE == null) {
                INSTANCE = logSetup;

                if (INSTANCE.enabled) {
                    open(INSTANCE);
                }
            } else {
                LogInternal.e("ULog.ULogSetup", "ULog instance is already set. this invoking will be ignored");
            }
        }
        return INSTANCE;
    }

    public static boolean open(ULogSetup logSetup) {
        // Fast check outside the lock, repeated inside because two threads can pass it together.
        if (hasInit) {
            return false;
        }
        synchronized (ULogSetup.class) {
            if (hasInit) {
                return false;
            }
            // Set before Xlog is opened, so a failure inside the try still counts as initialized
            // and the method still returns true.
            hasInit = true;

            // Level 6 is used when the setup is disabled. Otherwise the setup's level goes to both
            // Xlog and LogInternal.
            int paramLogLevel = 6;
            int realLogLevel;
            if (logSetup.enabled) {
                realLogLevel = paramLogLevel = logSetup.level;
            } else {
                realLogLevel = paramLogLevel;
            }
            try {
                Xlog.open(paramLogLevel, logSetup.mode, 0, logSetup.cacheDir, logSetup.logDir, logSetup.prefix, logSetup.pubKey, logSetup.compress);
                LogInternal.setLogLevel(realLogLevel);
                LogInternal.setLogImp(new Xlog());

                boolean consoleLogOpen = logSetup.consoleLogOpen;
                LogBackend logBackend = LogInternal.getImpl();
                if (logBackend != null) {
                    logBackend.setConsoleLogOpen(consoleLogOpen);
                }
                long maxFileSize = logSetup.maxFileSize;
                // A zero or negative size leaves Xlog's file size limit untouched.
                if (maxFileSize > 0) {
                    Xlog.setMaxFileSize(maxFileSize);
                }
            } catch (Throwable e) {
                LogInternal.w("ULog.ULogSetup", "ULog init fail, error" + e);
            }
            LogInternal.w("ULog.ULogSetup", "init ULog. enable:%b, realLogLevel:%d, prefix:%s", logSetup.enabled, realLogLevel, logSetup.prefix);
            return true;
        }
    }

}
