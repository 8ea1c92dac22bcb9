package com.uc.base.share;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Starts share activities for a result and routes the result, which the host activity passes to
 * onActivityResult, to the listener registered for its request code.
 */
public final class ShareActivityResultProxy {

    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static final ShareActivityResultProxy INSTANCE = new ShareActivityResultProxy();

    private final HashMap<Integer, OnActivityResultListener> listeners = new HashMap<>();
    private final HashSet<Integer> kept = new HashSet<>();

    public static ShareActivityResultProxy getInstance() {
        return INSTANCE;
    }

    /** keepListener false drops the listener after its first result. */
    public synchronized void startActivityForResult(Activity activity, int requestCode, Intent intent,
            OnActivityResultListener listener, boolean keepListener) {
        activity.startActivityForResult(intent, requestCode);
        listeners.put(requestCode, listener);
        if (keepListener) {
            kept.add(requestCode);
        } else {
            kept.remove(requestCode);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        OnActivityResultListener listener;
        synchronized (this) {
            listener = kept.contains(requestCode) ? listeners.get(requestCode) : listeners.remove(requestCode);
        }
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
