/*
 * Picks the activated item (currentItem) and the highlighted item (pendingItem) in a list from how
 * much of each visible row is on screen. Scroll deltas rebuild a per-position visibility list and
 * move the highlight. Plain scroll events step the activation one position up or down when
 * thresholds are met. updateHighlight advances both items to the next position. Every change is
 * reported to the host before and after the shared PositionInfo objects are overwritten.
 */
package app.list.activation;

import android.view.View;

import app.log.Logger;
import video.scroll.direction.DirectionTracker.Direction;
import app.video.scroll.VideoScrollHandler;
import video.scroll.item.PositionInfo;
import video.scroll.watcher.ScrollHost;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivationCalculator extends AbstractActivationCalculator {

    public ActivationCalculator(VideoScrollHandler host) {
        super(host);
    }

    @Override
    public void updateHighlight(ScrollHost scroller) {
        // A pending position of -1 falls back to lastPosition, and -1 stays -1 instead of becoming
        // 0. For example, pending 3 gives next 4, while pending -1 with lastPosition 7 gives 8.
        int nextPosition = pendingItem.position == -1 ? pendingItem.lastPosition : pendingItem.position;
        if (nextPosition > -1) {
            nextPosition += 1;
        }

        if (host.hasItemAt(nextPosition)) {
            // The host is told about the pending item while it still holds the old position,
            // before that position is replaced.
            host.onItemAttached(pendingItem);

            pendingItem.position = nextPosition;
            pendingItem.visibilityPercent = 100;
            pendingItem.smooth = true;
            pendingItem.state = 0;

            if (host.adapter != null) {
                host.adapter.onItemShown(pendingItem);
            }

            // Activation follows the highlight here, so both items end on the same position.
            currentItem.position = nextPosition;
        }
    }

    public final void highlightVisibleItem(ScrollHost scroller, int position, int minVisiblePercent, boolean force, int dy) {
        // Runs only when forced or when position differs from the pending one, and only if a
        // highlightListener exists that has an item at position.
        if ((force || pendingItem.position != position) && (host.adapter != null ? host.adapter.hasItemAt(position) : false)) {
            View visibleChild = scroller.getViewAt(position);
            int visiblePercent = visibility.getVisiblePercent(visibleChild);
            if (visiblePercent >= minVisiblePercent) {
                // The outgoing highlight is reported with its old values first, then onItemShown
                // receives the same object rewritten with the new position, percent and dy.
                host.onItemAttached(pendingItem);

                pendingItem.position = position;
                pendingItem.visibilityPercent = visiblePercent;
                pendingItem.smooth = false;
                pendingItem.state = dy;

                host.onItemShown(pendingItem);
            }
        }
    }

    @Override
    public void onScrolledWithDelta(ScrollHost scroller, int firstVisible, int lastVisible, int scrollState, int dy) {
        // One entry for each position from firstVisible to lastVisible inclusive; the list is
        // empty when lastVisible is below firstVisible, and the block below then does nothing.
        items = new ArrayList();
        int index = firstVisible;
        while (index <= lastVisible) {
            int percent = this.visibility.getVisiblePercent(scroller.getViewAt(index));
            PositionInfo item = new PositionInfo(index, percent);
            this.items.add(item);
            index++;
        }
        int currentDir = dy;
        // scrollState 2 resets both activated and pending positions to 0 and makes the later
        // highlight forced.
        if (2 == scrollState) {
            setActivatedPosition(scroller, 0);
        }
        if (host.isAttached() && this.items.size() > 0) {
            int oldPosition = this.currentItem.position;
            // An item counts as visible here at 60 percent or more; for example, a 200-pixel row
            // showing 130 pixels gives 65 and passes.
            boolean oldHostVisible = isVisibleEnough(scroller, oldPosition, 60);
            boolean oldExist = host.hasItemAt(oldPosition);
            boolean force = 2 == scrollState;
            // In scrollState 1, a still-visible activated item is highlighted again with force,
            // even if it is already the pending item.
            boolean checkFocus = 1 == scrollState;
            if (checkFocus && oldHostVisible && oldExist) {
                highlightVisibleItem(scroller, oldPosition, 60, true, currentDir);
            }
            // Re-highlighting is needed when forced, when the activated item is gone or under 60
            // percent, or when the highlight lags behind activation.
            if (force || !oldExist || oldPosition != this.pendingItem.position || !oldHostVisible) {
                int percent2 = 60;
                // Only a missing or hidden activated item triggers the scan. The first visible
                // entry in list order with at least 60 percent becomes active. Its own percent is
                // then the threshold, so the recheck in highlightVisibleItem passes for an
                // unchanged view.
                if (!oldExist || !oldHostVisible) {
                    Iterator<PositionInfo> it = this.items.iterator();
                    while (true) {
                        // no visible item qualifies: nothing to highlight
                        if (!it.hasNext()) {
                            return;
                        }
                        PositionInfo item2 = it.next();
                        if (host.hasItemAt(item2.position) && item2.visibilityPercent >= 60) {
                            setActivated(item2.position);
                            oldPosition = item2.position;
                            percent2 = item2.visibilityPercent;
                            break;
                        }
                    }
                }
                highlightVisibleItem(scroller, oldPosition, percent2, force, currentDir);
            }
        }
    }

    @Override
    public void calculateActivated(ScrollHost scroller, int x, int y) {
        if (host.isAttached()) {
            int newPosition = -1;
            int currentPosition = currentItem.position;
            // Nothing changes while scrolling down with the current item at least 90 percent
            // visible, or while scrolling up when the current position equals the item count and
            // its view measures at least 0 percent.
            if ((direction != Direction.DOWN || !isVisibleEnough(scroller, currentPosition, 90))
                    && (direction != Direction.UP || currentPosition != host.getItemCount() || !isVisibleEnough(scroller, currentPosition, 0))) {
                switch (direction) {
                    case UP:
                        newPosition = currentPosition - 1;
                        // Moving up is kept only when the new position is 0, exists and is fully
                        // visible, or when it exists, is at least 60 percent visible and the
                        // current item has fallen below 85 percent.
                        if ((newPosition != 0 || !host.hasItemAt(newPosition) || !isVisibleEnough(scroller, newPosition, 100)) && (!host.hasItemAt(newPosition) || isVisibleEnough(scroller, currentPosition, 85) || !isVisibleEnough(scroller, newPosition, 60))) {
                            newPosition = -1;
                        }
                        break;
                    case DOWN:
                        newPosition = currentPosition + 1;
                        // Moving down needs the next item to exist and be at least 95 percent
                        // visible. For example, with current 5 and row 6 at 96 percent, the
                        // activated item becomes 6.
                        if (!host.hasItemAt(newPosition) || !isVisibleEnough(scroller, newPosition, 95)) {
                            newPosition = -1;
                        }
                        break;
                }
                Logger.error("ListItemActivatedCalcul", "calculateHighlightItem:" + direction + ",cur:" + currentPosition + ",next:" + newPosition);
                if (newPosition != -1) {
                    // The hide call sees the old position; the adapter's onItemDetached call then
                    // gets the same object already holding the new position.
                    host.onItemHidden(currentItem);

                    currentItem.position = newPosition;
                    if (host.adapter != null) {
                        host.adapter.onItemDetached(currentItem);
                    }
                }
            }
        }
    }

    public final boolean isVisibleEnough(ScrollHost scroller, int position, int minPercent) {
        // A null scroller yields false; with minPercent 0 any non-null scroller yields true, since
        // the percent is never negative.
        if (scroller != null && visibility.getVisiblePercent(scroller.getViewAt(position)) >= minPercent) {
            return true;
        }
        return false;
    }

    public final void setActivated(int position) {
        // Repeating the current position sends no hide callback.
        if (currentItem.position != position) {
            host.onItemHidden(currentItem);

            currentItem.position = position;
        }
    }

    @Override
    public void setActivatedPosition(ScrollHost scroller, int position) {
        if (currentItem.position != position) {
            host.onItemHidden(currentItem);

            currentItem.position = position;
        }

        // The pending position is set even when the activated one was already equal, so the two
        // agree afterwards.
        pendingItem.position = position;
    }
}
