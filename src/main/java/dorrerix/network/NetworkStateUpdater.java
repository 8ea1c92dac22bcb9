/*
 * Runs on NetworkMonitor's worker thread, posted there once at start and on each connectivity
 * broadcast. A failure to get the service or the active network counts as no network, so connected
 * becomes false.
 */
package dorrerix.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.uc.dorrerix.DorreRix;
import com.uc.dorrerix.DorreRixEnv;

import java.util.Iterator;

/**
 * Reads the active network into NetworkMonitor's shared fields. It then pushes each changed field
 * into every env that has a DorreRix and sends one notification per changed field.
 */
public final class NetworkStateUpdater implements Runnable
{
    public final Context context;

    public NetworkStateUpdater(Context context)
    {
        this.context = context;
    }

    @Override
    public void run()
    {
        ConnectivityManager connectivityManager = null;
        try
        {
            Context localRef = context;
            Object service = localRef.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager = (ConnectivityManager) service;
        }
        catch (Throwable ignored)
        {
        }
        NetworkInfo netInfo = null;
        if (connectivityManager != null)
        {
            ConnectivityManager CM = connectivityManager;
            try
            {
                netInfo = CM.getActiveNetworkInfo();
            }
            catch (Throwable ignored)
            {
            }
        }
        int type;
        if (netInfo != null)
        {
            NetworkInfo info = netInfo;
            NetworkMonitor.connected = info.isConnected();
            type = info.getType();
        }
        else
        {
            NetworkMonitor.connected = false;
            // With no active network the type reported is TYPE_MOBILE.
            type = ConnectivityManager.TYPE_MOBILE;
        }
        NetworkMonitor.networkType = type;
        Iterator<DorreRixEnv> envIter = DorreRixEnv.getEnvMap().values().iterator();
        while (envIter.hasNext())
        {
            DorreRixEnv env = envIter.next();
            DorreRix dorreRix = env.getDorreRix();
            if (dorreRix == null)
                continue;
            // Compared per env, so an env already holding the new value gets no notification; envs
            // without a DorreRix are skipped and keep their old values.
            if (NetworkMonitor.connected != env.getRuntimeStates().mIsNetworkConnected)
            {
                env.getRuntimeStates().mIsNetworkConnected = NetworkMonitor.connected;
                dorreRix.notifyStatsChange(NetworkMonitor.connectivityEventType);
            }
            if (NetworkMonitor.networkType != env.getRuntimeStates().mNetworkType)
            {
                env.getRuntimeStates().mNetworkType = NetworkMonitor.networkType;
                // Type changes use event code 1, while connectivity changes use
                // connectivityEventType.
                dorreRix.notifyStatsChange(1);
            }
        }
    }
}
