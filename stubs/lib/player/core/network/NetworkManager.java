// Stand-in for the Apollo network monitor: the current connection type from ConnectivityManager and
// listeners told when connectivity changes.
package lib.player.core.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.uc.apollo.Settings;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkManager {
    public enum NetworkType { NONE, MOBILE, WIFI }

    public interface NetworkListener {
        void onNetworkChanged(NetworkType type);
    }

    private static final NetworkManager INSTANCE = new NetworkManager();

    private final CopyOnWriteArrayList<NetworkListener> listeners = new CopyOnWriteArrayList<>();
    private BroadcastReceiver receiver;

    public static NetworkManager instance() {
        return INSTANCE;
    }

    public static NetworkType currentNetworkType() {
        Context context = Settings.getContext();
        if (context == null) {
            return NetworkType.NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }

    public synchronized void addListener(NetworkListener listener) {
        listeners.addIfAbsent(listener);
        Context context = Settings.getContext();
        if (receiver == null && context != null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    NetworkType type = currentNetworkType();
                    for (NetworkListener l : listeners) {
                        l.onNetworkChanged(type);
                    }
                }
            };
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void removeListener(NetworkListener listener) {
        listeners.remove(listener);
        Context context = Settings.getContext();
        if (listeners.isEmpty() && receiver != null && context != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
