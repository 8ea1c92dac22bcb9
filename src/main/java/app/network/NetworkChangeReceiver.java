/*
 * Broadcast receiver that reacts to each connectivity broadcast. It reads the active network from
 * ConnectivityManager, converts it with create into a NetworkInfo2, and passes the result to the
 * single listener given at construction.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util.SystemUtil;

/** Connectivity broadcasts turned into NetworkInfo2 states for one listener. */
public final class NetworkChangeReceiver extends BroadcastReceiver {
    public interface NetworkListener {
        void onNetworkChanged(NetworkInfo2 state);
    }

    private final NetworkListener listener;

    public NetworkChangeReceiver(NetworkListener listener) {
        this.listener = listener;
    }

    /** Type name ("wifi", "2g".."5g", "other", "no_network") and extra info of a network. */
    public static NetworkInfo2 create(NetworkInfo info) {
        NetworkInfo2 state = new NetworkInfo2();
        // A null NetworkInfo, as when nothing is connected, still yields a state; its type name
        // comes from SystemUtil.
        state.networkType = SystemUtil.getNetworkTypeName(info);
        // extraInfo stays null when there is no network.
        state.extraInfo = info != null ? info.getExtraInfo() : null;
        return state;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no active network, so the listener is still
        // called.
        listener.onNetworkChanged(create(cm != null ? cm.getActiveNetworkInfo() : null));
    }
}
