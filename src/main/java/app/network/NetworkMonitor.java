/*
 * Registers a connectivity-change receiver on the application context at construction and passes
 * each reported NetworkInfo2 to the listener. Changes that arrive while the listener is null are
 * dropped.
 */
package app.network;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.NetworkStateListener;
import app.util.SystemUtil;

public final class NetworkMonitor implements NetworkChangeReceiver.NetworkListener, NetworkStateListener {
    public NetworkStateListener.Listener listener;

    public NetworkMonitor() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        SystemUtil.appContext.registerReceiver(new NetworkChangeReceiver(this), intentFilter);
    }

    @Override
    public void onNetworkChanged(NetworkInfo2 state) {
        if (listener != null) {
            listener.onNetworkStateChanged(state);
        }
    }
}
