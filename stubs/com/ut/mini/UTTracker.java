// Stand-in for the UT tracker: keeps and logs every hit sent (getSentHits), with the app's channel and version,
// and turns page appear/disappear into page hits.
package com.ut.mini;

import android.util.Log;
import android.view.View;

import com.alibaba.analytics.core.model.LogField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class UTTracker {
    private static final String TAG = "UTTracker";

    private static final class PageState {
        String name;
        final Map<String, String> properties = new HashMap<>();
        long appearTime;
        boolean skipped;
    }

    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private final Map<Object, PageState> pages = new WeakHashMap<>();
    private final Map<String, String> nextPageProperties = new HashMap<>();
    private UTAppInfo appInfo;
    private String uploaderName;

    void setAppInfo(UTAppInfo appInfo, String uploaderName) {
        this.appInfo = appInfo;
        this.uploaderName = uploaderName;
    }

    /**
     * Unlike the UT SDK, which queues hits for upload to its servers, this stub only keeps a copy
     * of each hit in memory, with the channel and version added, and writes it to logcat.
     */
    public void send(Map<String, String> hit) {
        if (hit == null) {
            return;
        }
        Map<String, String> copy = new HashMap<>(hit);
        UTAppInfo info = appInfo;
        if (info != null) {
            copy.put(LogField.CHANNEL.toString(), info.getChannel());
            copy.put(LogField.APPVERSION.toString(), info.getAppVersion());
        }
        synchronized (sentHits) {
            sentHits.add(copy);
        }
        Log.d(TAG, "send " + copy + (uploaderName == null ? "" : " via " + uploaderName));
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getSentHits() {
        synchronized (sentHits) {
            return new ArrayList<>(sentHits);
        }
    }

    private synchronized PageState state(Object page) {
        PageState state = pages.get(page);
        if (state == null) {
            state = new PageState();
            state.name = page.getClass().getSimpleName();
            pages.put(page, state);
        }
        return state;
    }

    public void pageAppear(Object page) {
        pageAppear(page, null);
    }

    public void pageAppear(Object page, String pageName) {
        if (page == null) {
            return;
        }
        PageState state = state(page);
        synchronized (this) {
            if (pageName != null) {
                state.name = pageName;
            }
            state.appearTime = System.currentTimeMillis();
            state.properties.putAll(nextPageProperties);
            nextPageProperties.clear();
        }
        UTPageHitHelper.getInstance().setCurrentPageName(state.name);
    }

    public void updatePageName(Object page, String pageName) {
        if (page == null || pageName == null) {
            return;
        }
        state(page).name = pageName;
        UTPageHitHelper.getInstance().setCurrentPageName(pageName);
    }

    public void updatePageProperties(Object page, Map<String, String> properties) {
        if (page != null && properties != null) {
            PageState state = state(page);
            synchronized (this) {
                state.properties.putAll(properties);
            }
        }
    }

    /** A copy of the properties set on page so far. */
    public synchronized Map<String, String> getPageProperties(Object page) {
        PageState state = pages.get(page);
        return state == null ? new HashMap<String, String>() : new HashMap<>(state.properties);
    }

    public synchronized void updateNextPageProperties(Map<String, String> properties) {
        if (properties != null) {
            nextPageProperties.putAll(properties);
        }
    }

    /** The page's next disappearance sends no page hit. */
    public void skipPage(Object page) {
        if (page != null) {
            state(page).skipped = true;
        }
    }

    public void pageDisAppear(Object page) {
        PageState state;
        synchronized (this) {
            state = page == null ? null : pages.remove(page);
        }
        if (state == null || state.skipped || state.appearTime == 0) {
            return;
        }
        UTHitBuilders.UTPageHitBuilder builder = new UTHitBuilders.UTPageHitBuilder(state.name);
        builder.setProperties(state.properties);
        builder.setDurationOnPage(System.currentTimeMillis() - state.appearTime);
        send(builder.build());
    }

    /** Tags a view for an exposure hit, sent once the view shows on a tracked screen (see UTPageHitHelper). */
    public void setExposureTag(View view, String block, String viewId, Map<String, String> args) {
        if (view != null && block != null) {
            Map<String, String> hit = new UTHitBuilders.UTOriginalCustomHitBuilder(
                    UTPageHitHelper.getInstance().getCurrentPageName(), 2201, block, viewId, null, args).build();
            UTPageHitHelper.getInstance().putExposure(view, hit);
        }
    }
}
