/*
 * Starts one background thread per process that registers for connectivity broadcasts and runs
 * NetworkStateUpdater once at start and on each broadcast. The static fields hold the latest
 * network state shared by all envs. init copies them into a RuntimeStates only on calls after the
 * first, which return early.
 */
package dorrerix.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.uc.dorrerix.runtime.RuntimeStates;

public class NetworkMonitor
{
    public static volatile boolean connected;
    public static volatile int networkType;
    public static int connectivityEventType;
    public static volatile boolean initialized;
    public static HandlerThread workerThread;
    public static Handler workerHandler;
    public static BroadcastReceiver connectivityReceiver;

    /**
     * The first call writes nothing into states; the updater later pushes values into every env.
     * Because initialized is set before the posted work runs, a second call made soon after can
     * copy the defaults false and 0.
     */
    public static void init(Context context, RuntimeStates states)
    {
        if (initialized)
        {
            states.mIsNetworkConnected = connected;
            states.mNetworkType = networkType;
            return;
        }
        synchronized (NetworkMonitor.class)
        {
            if (!initialized)
            {
                int sdk = Build.VERSION.SDK_INT;
                workerThread = new HandlerThread("dws_network_info");
                workerThread.start();
                Looper look = workerThread.getLooper();

                workerHandler = new Handler(look);

                // onReceive hands work to the worker thread, so updater runs happen one at a time
                // there.
                connectivityReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        Context localCxt = context.getApplicationContext();
                        workerHandler.post(new NetworkStateUpdater(localCxt));
                    }
                };

                // Registration runs on the worker thread; a failure is ignored, and the initial
                // update is still posted.
                workerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Context localCxt = context.getApplicationContext();

                        try
                        {
                            IntentFilter filter = new IntentFilter();
                            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                            localCxt.getApplicationContext().registerReceiver(connectivityReceiver, filter);
                        }
                        catch (Throwable ignored) {}

                        workerHandler.post(new NetworkStateUpdater(localCxt));
                    }
                });
                NetworkMonitor.initialized = true;
            }
        }
    }
}
