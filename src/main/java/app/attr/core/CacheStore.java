/*
 * A key-value cache held in a ConcurrentHashMap and persisted by Java serialization to one file in
 * the app's files directory. LoadTask reads that file once, or creates it empty if it is absent.
 * put schedules SaveTask on the shared TaskScheduler worker after a one-second delay, so bursts of
 * writes coalesce into one disk write. SaveTask writes only when the map's hash or string form
 * differs from the last snapshot, and only into a file that already exists. This means a load must
 * have run, through ensureLoaded or LoadTask, before any save can reach disk.
 */
package app.attr.core;

import android.content.Context;
import android.os.Message;

import app.util.ApplicationContext;
import app.util2.AppUtils;

import h.g.util.TextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ConcurrentHashMap;

public class CacheStore {
    public static final String UPDATE_FLAG = "2ae75e1b78d0ad5bce5b0d48114c67c1";
    public static final String FLAG_ONE = "8844a0dc76f3fac68674600bcddbcb40";
    public static final String FLAG_TWO = "c39d54cfe4a854093f7cafaa66b1d03a";
    private static final String FILE_NAME = "2fcb45c527928e5f9fd47e9e055623fb";
    private static final String TAG = "Attr-1.3.6";
    /**
     * Replaced wholesale by LoadTask when a cache file is read, so never hold a reference to the
     * old map across a load.
     */
    public ConcurrentHashMap<String, Object> values;
    public SaveTask saveTask = new SaveTask();
    public volatile LoadTask loadTask = new LoadTask();

    public CacheStore() {
        values = new ConcurrentHashMap<>();
    }

    /**
     * Synchronized so two callers cannot both run the load at once, and once loaded is set later
     * calls return at once.
     */
    public synchronized void ensureLoaded() {
        if (!loadTask.loaded) {
            loadTask.run();
        }
    }

    /**
     * Coalesces saves: a save is queued only when no message 101 is pending and no write is in
     * progress. For example, three puts within one second queue a single SaveTask that writes all
     * three values. If the worker handler is null, the value stays in memory and is not saved.
     */
    public void put(String key, Object value) {
        values.put(key, value);
        TaskScheduler scheduler = TaskScheduler.Holder.INSTANCE;
        boolean isPendingRun = false;
        if (scheduler.workerHandler != null) {
            isPendingRun = scheduler.workerHandler.hasMessages(101);
        }
        boolean isSaving = saveTask.saving;
        if (!isPendingRun && !isSaving) {
            TaskScheduler scheduler2 = TaskScheduler.Holder.INSTANCE;
            if (scheduler2.workerHandler != null) {
                Message msg = Message.obtain(scheduler2.workerHandler, saveTask);
                msg.what = 101;
                scheduler2.workerHandler.sendMessageDelayed(msg, 1000L);
            }
        }
    }

    /**
     * Casts the stored object directly, so a non-Long value stored under the key throws
     * ClassCastException instead of returning the default.
     */
    public long getLong(String key, long defVal) {
        Object obj = values.get(key);
        if (obj != null) {
            return (Long) obj;
        }
        return defVal;
    }

    /**
     * Returns null when the context or its files directory is missing, and both tasks then skip
     * all disk work.
     */
    public final File cacheFile(Context context) {
        File cacheDir;
        if (context != null && (cacheDir = context.getFilesDir()) != null && cacheDir.exists()) {
            return new File(TextUtil.appendTwo(new StringBuilder().append(cacheDir.getAbsolutePath()), File.separator, FILE_NAME));
        }
        return null;
    }

    public boolean getBoolean(String key, boolean defVal) {
        Object obj = values.get(key);
        if (obj != null) {
            return (Boolean) obj;
        }
        return defVal;
    }

    /**
     * An absent key reads as true here and in isFlagTwo, but as false in isFlagThree.
     */
    public boolean isFlagOne() {
        return getBoolean(CacheStore.FLAG_ONE, true);
    }

    public boolean isFlagTwo() {
        return getBoolean(CacheStore.FLAG_TWO, true);
    }

    public boolean isFlagThree() {
        return getBoolean(CacheStore.UPDATE_FLAG, false);
    }

    public class SaveTask implements Runnable {
        public int lastHash;
        public String lastSnapshot;
        public boolean saving;

        /**
         * The string comparison backs up the hash check, because two different maps can share a
         * hash code.
         */
        public boolean isChanged() {
            return lastHash != values.hashCode() || !values.toString().equals(lastSnapshot);
        }

        public void updateSnapshot() {
            lastHash = values.hashCode();
            lastSnapshot = values.toString();
        }

        public void run() {
            if (!isChanged()) {
                return;
            }

            // The snapshot is taken before writing, so a failed write is not retried until the
            // values change again.
            updateSnapshot();
            Context context = ApplicationContext.get();
            File cacheFile = cacheFile(context);

            // only writes into a cache file that LoadTask has already created
            if (cacheFile != null && cacheFile.exists()) {
                saving = true;
                try (FileOutputStream fileStream = new FileOutputStream(cacheFile);
                     ObjectOutputStream outputStream = new ObjectOutputStream(fileStream)) {
                    outputStream.writeObject(values);
                    outputStream.close();
                } catch (Exception e) {
                    // Returning here still runs the finally block, which clears saving and logs.
                    return;
                } finally {
                    saving = false;
                    AppUtils.logWarn(TAG, TextUtil.newBuilder("save cache: ").append(values.toString()).toString());
                    AppUtils.logWarn(TAG, "cacheHashcode: " + lastHash);
                }
            }
        }
    }

    public class LoadTask implements Runnable {
        public boolean loaded = false;

        /**
         * Sets loaded only when a cache file path exists. With no files directory the load is
         * attempted again on every call.
         */
        public void run() {
            if (loaded) {
                return;
            }
            Context context = ApplicationContext.get();
            File cacheFile = cacheFile(context);
            if (cacheFile != null) {
                try {
                    if (!cacheFile.exists()) {
                        // Creates the empty file that SaveTask needs before it will write
                        // anything.
                        cacheFile.createNewFile();
                    } else {
                        try (FileInputStream fileStream = new FileInputStream(cacheFile);
                             ObjectInputStream inputStream = new ObjectInputStream(fileStream)) {
                            values = (ConcurrentHashMap) inputStream.readObject();
                            inputStream.close();
                        }
                        if (saveTask != null) {
                            // Records the loaded contents as the current snapshot, so the next
                            // SaveTask does not rewrite data that is already on disk.
                            saveTask.updateSnapshot();
                        }
                        AppUtils.logWarn(TAG, "cache: " + values.toString());
                    }
                } catch (Throwable ignored) {
                }
                // Also reached after a read error has been swallowed, so a corrupt file leaves the
                // in-memory map as it was and is never retried.
                loaded = true;
            }
        }
    }
}
