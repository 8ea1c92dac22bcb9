// Stand-in for the ACCS global client state: the application context and the listener of each service id.
package com.taobao.accs.client;

import android.content.Context;

import com.taobao.accs.AccsDataListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalClientInfo {
    private static volatile GlobalClientInfo instance;
    private static volatile Context context;
    private final Map<String, AccsDataListener> listeners = new ConcurrentHashMap<>();

    public static GlobalClientInfo getInstance(Context ctx) {
        if (instance == null) {
            synchronized (GlobalClientInfo.class) {
                if (instance == null) {
                    instance = new GlobalClientInfo();
                }
            }
        }
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public void registerListener(String serviceId, AccsDataListener listener) {
        listeners.put(serviceId, listener);
    }

    public AccsDataListener getListener(String serviceId) {
        return serviceId == null ? null : listeners.get(serviceId);
    }
}
