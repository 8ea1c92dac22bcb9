// Stand-in for the UT page-hit helper: the current page name, and exposure hits of tagged views once they show.
package com.ut.mini;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class UTPageHitHelper {
    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();
    private volatile String currentPageName;
    private final Map<View, Map<String, String>> exposures = new WeakHashMap<>();
    private final Map<View, Boolean> trackedWindows = new WeakHashMap<>();

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public String getCurrentPageName() {
        return currentPageName;
    }

    void setCurrentPageName(String pageName) {
        currentPageName = pageName;
    }

    synchronized void putExposure(View view, Map<String, String> hit) {
        exposures.put(view, hit);
    }

    /** From now on, each layout of the activity's window sends the exposure hit of every tagged view that shows. */
    public void trackExposure(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        final View decor = activity.getWindow().getDecorView();
        boolean first;
        synchronized (this) {
            first = trackedWindows.put(decor, Boolean.TRUE) == null;
        }
        if (first) {
            decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    sendShown(decor);
                }
            });
        }
        sendShown(decor);
    }

    private void sendShown(View decor) {
        ArrayList<Map<String, String>> hits = new ArrayList<>();
        synchronized (this) {
            for (View view : new ArrayList<>(exposures.keySet())) {
                if (view.getRootView() == decor && view.isShown()) {
                    hits.add(exposures.remove(view));
                }
            }
        }
        for (Map<String, String> hit : hits) {
            UTAnalytics.getInstance().getDefaultTracker().send(hit);
        }
    }
}
