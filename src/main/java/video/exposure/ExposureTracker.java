/*
 * Tracks which scroll watcher holds the focused video player. It walks up from the player's host
 * view to the nearest scrollable ancestor, then finds the watcher bound to that container in
 * VideoCore's shared bindings. When focus moves to another watcher, or to none, the old watcher's
 * scroller is released. The new watcher's scroller gets the player, and the player's item is
 * scrolled into view when it is not fully visible.
 */
package video.exposure;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.article.AutoPlayScrollListener;
import java.util.Map;

import app.video.core.VideoCore;
import app.video.scroll.VideoScrollHandler;
import video.scroll.watcher.BaseScrollWatcher;
import app.video.player.view.VideoPlayerView;

public class ExposureTracker {

    /**
     * 聚焦的Item
     */
    public BaseScrollWatcher currentItem;

    /**
     * A null host leaves currentItem untouched. Otherwise currentItem ends up as the matched
     * watcher, or null if no watcher is bound to the container.
     */
    public void updateCurrentItem(VideoPlayerView player, ViewGroup host) {
        if (host == null) return;
        BaseScrollWatcher item = null;
        View parent = null;
        ViewParent p = host.getParent();
        // find the nearest scrollable ancestor
        while (p != null) {
            if (p instanceof View) {
                parent = ((View) p);
                // An ancestor counts as the container if it is one of the three list or scroll
                // types, or if it reports it can scroll vertically or horizontally for either
                // direction value tested.
                if (parent instanceof ListView || parent instanceof ScrollView || parent instanceof RecyclerView
                        || parent.canScrollVertically(-1) || parent.canScrollVertically(0)
                        || parent.canScrollHorizontally(0) || parent.canScrollHorizontally(-1)) {
                    break;
                }
            }
            p = p.getParent();
        }
        // Reaching the root without a match means there is no container, so the last visited view
        // must not be used for the lookup.
        if (p == null) {
            parent = null;
        }

        Map<ViewItemListener, BaseScrollWatcher> watchers = VideoCore.getInstance().bindings;
        for (ViewItemListener listener : watchers.keySet()) {
            // Every key in the bindings must be an AutoPlayScrollListener, or this cast throws.
            // The match is by identity on its recyclerView, and the first match wins.
            if (((AutoPlayScrollListener) listener).recyclerView == parent) {
                item = watchers.get(listener);
                break;
            }
        }

        // The old scroller is released before the new one takes the player, so two scrollers never
        // hold it at once.
        if (currentItem != null && currentItem != item) {
            if (currentItem.scroller != null)
                ((VideoScrollHandler) currentItem.scroller).release();
            currentItem = null;
        }

        if (item != null) {
            int index = -1;
            // The index stays -1 when the player is not a View; the scroller still receives the
            // player, but no scrolling happens.
            if (player instanceof View) {
                index = item.getPositionOf(player);
            }
            if (item.scroller != null)
                ((VideoScrollHandler) item.scroller).setPlayer(player, index);
            // The bounds check keeps getViewAt within the item count. With 5 items, index 5 is
            // skipped.
            if (index != -1 && index < item.getItemCount()) {
                View firstView = item.getViewAt(index);
                // Only a partly visible item is scrolled. For example, 60 percent visible scrolls,
                // and 100 percent does not.
                if (firstView != null && item.tracker.getVisiblePercent(firstView) < 100) {
                    item.scrollToPosition2(index, true);
                }
            }
            currentItem = item;
        }
    }
}
