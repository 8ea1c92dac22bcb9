package app;

import app.network.NetworkInfo2;

/** A source of network state changes; its Listener is told each new state. */
public interface NetworkStateListener {
    interface Listener {
        void onNetworkStateChanged(NetworkInfo2 state);
    }
}
