/*
 * Keeps a process-wide snapshot of installed packages. getInstance creates the singleton, loads
 * the list once, and registers a receiver for package add and remove broadcasts. Each broadcast
 * cancels and reposts refreshTask one second out, so a burst of changes leads to a single reload.
 * findPackageInfo scans the static list under the same lock that refreshPackages holds while it
 * swaps the list.
 */
package app.packages.watch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.thread.ThreadManager;
import app.util.SystemUtil;

import java.util.List;

public class PackageCache {
    public static PackageCache instance;
    public static final Runnable refreshTask = new Runnable() {
        public void run() {
            PackageCache.refreshPackages();
        }
    };
    /**
     * Null until the first successful refresh. It is replaced as a whole on each refresh, and a
     * failed refresh keeps the previous list.
     */
    public static List<PackageInfo> installedPackages;
    public static final Object lock = new Object();
    public static PackageChangeReceiver receiver = new PackageChangeReceiver();

    public static class PackageChangeReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction()
                    .equals(Intent.ACTION_PACKAGE_ADDED) &&
                !intent.getAction()
                    .equals(Intent.ACTION_PACKAGE_REMOVED))
                return;
            // Drop any pending refresh and reload the package list after a short delay
            ThreadManager.cancel(refreshTask);
            ThreadManager.postOnDelayed(1, refreshTask, 1000L);
        }
    }

    public static synchronized PackageCache getInstance() {
        if (instance == null) {
            instance = new PackageCache();
            // Loads the list synchronously on the calling thread while the class lock of
            // getInstance is held.
            refreshPackages();
            Context context = SystemUtil.appContext;
            BroadcastReceiver broadcastReceiver = receiver;
            if (context != null && broadcastReceiver != null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                // Package broadcasts carry package: data URIs, so the filter needs this scheme to
                // match them.
                intentFilter.addDataScheme("package");
                try {
                    context.registerReceiver(broadcastReceiver, intentFilter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }

    public static void refreshPackages() {
        // The PackageManager is fetched outside the lock; only the assignment of the list is
        // guarded.
        PackageManager packageManager = SystemUtil.appContext
                                            .getPackageManager();
        synchronized (lock) {
            try {
                installedPackages = packageManager.getInstalledPackages(0);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public PackageInfo findPackageInfo(String packageName) {
        // Returns null for a null name or before any list has loaded; otherwise returns the first
        // entry whose packageName matches.
        if (packageName != null && installedPackages != null) {
            synchronized (lock) {
                for (int i = 0; i < installedPackages.size(); i++) {
                    PackageInfo packageInfo = installedPackages.get(i);
                    if (packageName.equals(packageInfo.packageName)) {
                        return packageInfo;
                    }
                }
            }
        }
        return null;
    }
}
