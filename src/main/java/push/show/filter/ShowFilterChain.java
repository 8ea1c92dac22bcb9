/*
 * Combines several NotificationPresenter filters into one. setShowCount and clearAll are forwarded
 * to every filter in list order. shouldFilter asks each filter in turn and returns true at the
 * first one that drops the message. An empty list drops nothing.
 */
package push.show.filter;

import android.content.Context;

import app.push.api.NotificationPresenter;
import app.push.message.PushMsg;

import java.util.LinkedList;
import java.util.List;

public class ShowFilterChain implements NotificationPresenter {

    /**
     * Callers fill this list, and its order decides which filter runs first and so whose side
     * effects, such as reason reports, take place.
     */
    public List<NotificationPresenter> filters = new LinkedList<>();

    @Override
    public void setShowCount(int i) {
        for (NotificationPresenter filter : filters) {
            filter.setShowCount(i);
        }
    }

    @Override
    public void clearAll() {
        for (NotificationPresenter filter : filters) {
            filter.clearAll();
        }
    }

    @Override
    public boolean shouldFilter(Context aContext, PushMsg pushMsg) {
        boolean shouldFilter = false;
        if (filters.size() > 0) {
            for (NotificationPresenter filter : filters) {
                // Stops at the first drop, so later filters are never called for that message.
                if (filter.shouldFilter(aContext, pushMsg)) {
                    return true;
                }
            }
        }
        return shouldFilter;
    }
}
