// Stand-in for the UT activity lifecycle dispatcher: keeps the listeners registered with it.
package com.ut.mini;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifecycleDispatcher {
    private static final ActivityLifecycleDispatcher INSTANCE = new ActivityLifecycleDispatcher();
    private final List<ActivityLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public static ActivityLifecycleDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(ActivityLifecycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
