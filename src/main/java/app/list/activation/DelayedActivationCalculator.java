/*
 * Works like the immediate activation calculator but does not send hide or detach callbacks, and
 * can report the visible range to the host later. When delayEnabled, each highlight change
 * schedules a task on the main handler that calls host.onRangeInserted after one second. Every
 * calculateActivated call cancels that task, so it runs only once calculateActivated has gone a
 * full second without being called. scrollX and scrollY cache the last reported first and last
 * visible positions so adapter.onRangeChanged fires only when the range moves. The task resets
 * that cache to -1.
 */
package app.list.activation;

import android.os.Handler;
import android.view.View;

import app.log.Logger;
import app.thread2.RunnableTask;
import video.scroll.direction.DirectionTracker.Direction;
import app.video.scroll.VideoScrollHandler;
import video.scroll.item.PositionInfo;
import video.scroll.watcher.ScrollHost;
import app.util.SystemUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class DelayedActivationCalculator extends AbstractActivationCalculator {

    /**
     * Set once at construction; when false, no task is ever scheduled and no range callbacks are
     * sent.
     */
    public boolean delayEnabled;

    /**
     * Last position scheduled for a delayed update, so setActivatedPosition does not reschedule
     * for the same position.
     */
    public int lastPosition;

    public RunnableTask pendingTask;

    /**
     * scrollY holds the last reported last-visible position and scrollX the first-visible one;
     * both are -1 after the delayed task runs, forcing the next range to be reported.
     */
    public int scrollY;

    public int scrollX;

    public DelayedActivationCalculator(VideoScrollHandler host, boolean enableDelayedUpdate) {
        super(host);
        delayEnabled = enableDelayedUpdate;
    }

    @Override
    public void updateHighlight(ScrollHost scroller) {
        // Same stepping as the immediate version: pending 3 gives 4, and -1 with lastPosition 7
        // gives 8.
        int nextPosition = pendingItem.position == -1 ? pendingItem.lastPosition : pendingItem.position;
        if (nextPosition > -1) {
            nextPosition += 1;
        }
        if (host.hasItemAt(nextPosition)) {
            host.onItemAttached(pendingItem);

            pendingItem.position = nextPosition;
            pendingItem.visibilityPercent = 100;
            pendingItem.smooth = true;
            pendingItem.state = 0;

            if (host.adapter != null) {
                host.adapter.onItemShown(pendingItem);
            }

            currentItem.position = nextPosition;

            // The scheduled task uses the visible range read at this moment and the new position,
            // not the range when the task finally runs.
            scheduleScrollUpdate(scroller.getFirstVisiblePosition2(), scroller.getLastVisiblePosition2(), nextPosition);
        }
    }

    public final void cancelPendingTask() {
        if (pendingTask != null) {
            // The task is dropped from the main handler when one exists, and the reference is
            // cleared either way so a later schedule starts fresh.
            Handler handler = SystemUtil.mainHandler;
            if (handler != null) {
                handler.removeCallbacks(pendingTask);
            }
            pendingTask = null;
        }
    }

    public final void scheduleScrollUpdate(final int firstVisible, final int lastVisible, final int position) {
        if (delayEnabled) {
            // Cancelling first keeps at most one delayed task alive, so only the most recent
            // schedule's values reach the host.
            cancelPendingTask();
            pendingTask = new RunnableTask() {
                @Override
                public void run() {
                    // 通知滚动状态更新
                    scrollX = -1;
                    scrollY = -1;

                    host.onRangeInserted(firstVisible, lastVisible, position);
                    pendingTask = null;
                }
            };
            // The one-second delay goes through SystemUtil.postDelayed, while cancelPendingTask
            // removes the task from SystemUtil.mainHandler.
            SystemUtil.postDelayed(pendingTask, 1000L);
        }
    }


    public final void highlightVisibleItem(ScrollHost scroller, int position, int minVisiblePercent, boolean force, int dy) {
        if ((force || pendingItem.position != position) && (host.adapter != null ? host.adapter.hasItemAt(position) : false)) {
            View visibleChild = scroller.getViewAt(position);
            int visiblePercent = visibility.getVisiblePercent(visibleChild);
            if (visiblePercent >= minVisiblePercent) {
                // Reports the previous highlight before the shared pendingItem is overwritten,
                // then shows it with the new values.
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
        items = new ArrayList<PositionInfo>();
        int index = firstVisible;
        while (index <= lastVisible) {
            int percent = this.visibility.getVisiblePercent(scroller.getViewAt(index));
            PositionInfo item = new PositionInfo(index, percent);
            items.add(item);
            index++;
        }

        int currentDir = dy;
        // Resets activation and pending positions to 0; with delayEnabled this may also schedule
        // an update for position 0.
        if (2 == scrollState) {
            setActivatedPosition(scroller, 0);
        }
        if (host.isAttached() && this.items.size() > 0) {
            int oldPosition = currentItem.position;
            boolean oldHostVisible = isVisibleEnough(scroller, oldPosition, 60);
            boolean oldExist = host.hasItemAt(oldPosition);
            boolean force = 2 == scrollState;
            boolean checkFocus = 1 == scrollState;
            // In scrollState 1 a visible, existing activated item is highlighted again with force.
            if (checkFocus && oldHostVisible && oldExist) {
                highlightVisibleItem(scroller, oldPosition, 60, true, currentDir);
            }
            if (force || !oldExist || oldPosition != pendingItem.position || !oldHostVisible) {
                int percent2 = 60;
                boolean found = true;
                // The loop exits normally when nothing qualifies. found stays false and the
                // highlight is skipped, but the delayed update below is still scheduled.
                if (!oldExist || !oldHostVisible) {
                    found = false;
                    Iterator<PositionInfo> it = items.iterator();
                    while (it.hasNext()) {
                        PositionInfo item2 = it.next();
                        if (host.hasItemAt(item2.position) && item2.visibilityPercent >= 60) {
                            setActivated(item2.position);
                            oldPosition = item2.position;
                            percent2 = item2.visibilityPercent;
                            found = true;
                            break;
                        }
                    }
                }
                // skip highlighting when no visible item qualifies
                if (found) {
                    highlightVisibleItem(scroller, oldPosition, percent2, force, currentDir);
                }
            }

            // Scheduled on every delta callback with a non-empty visible list while the host is
            // attached, even when the highlight did not change.
            scheduleScrollUpdate(firstVisible, lastVisible, pendingItem.position);

            // Recording the pending position here means a later setActivatedPosition to the same
            // position will not schedule a second task.
            lastPosition = pendingItem.position;
        }
    }

    @Override
    public void calculateActivated(ScrollHost scroller, int firstVisible, int lastVisible) {
        if (host.isAttached()) {
            // Any pending delayed update is dropped first, so it only runs if this method goes
            // uncalled for a full second.
            cancelPendingTask();
            int newPosition = -1;
            int currentPosition = currentItem.position;
            // Same up/down thresholds as the immediate version: down needs the next item at 95
            // percent, up needs the previous at 60 percent with the current under 85, or position
            // 0 fully visible.
            if ((direction != Direction.DOWN || !isVisibleEnough(scroller, currentPosition, 90))
                    && (direction != Direction.UP || currentPosition != host.getItemCount() || !isVisibleEnough(scroller, currentPosition, 0))) {
                switch (direction) {
                    case UP:
                        newPosition = currentPosition - 1;
                        if ((newPosition != 0 || !host.hasItemAt(newPosition) || !isVisibleEnough(scroller, newPosition, 100)) && (!host.hasItemAt(newPosition) || isVisibleEnough(scroller, currentPosition, 85) || !isVisibleEnough(scroller, newPosition, 60))) {
                            newPosition = -1;
                        }
                        break;
                    case DOWN:
                        newPosition = currentPosition + 1;
                        if (!host.hasItemAt(newPosition) || !isVisibleEnough(scroller, newPosition, 95)) {
                            newPosition = -1;
                        }
                        break;
                }
                Logger.error("ListItemActivatedCalculatorNew", "calculateActivatedItem:" + direction + ",cur:" + currentPosition + ",next:" + newPosition);
                if (newPosition != -1) {
                    // Unlike the immediate version, the change is applied silently, with no hide
                    // or detach callback.
                    currentItem.position = newPosition;
                }
            }

            // The range is reported only when it differs from the cached pair. For example, after
            // 3..6 was reported, a second call with 3..6 is skipped, while 4..7 or a cache reset
            // to -1 reports again.
            if (delayEnabled && (scrollX != firstVisible || scrollY != lastVisible)) {
                scrollX = firstVisible;
                scrollY = lastVisible;

                if (host.adapter != null) {
                    host.adapter.onRangeChanged(firstVisible, lastVisible);
                }
            }

        }
    }

    public final boolean isVisibleEnough(ScrollHost scroller, int position, int minPercent) {
        if (scroller != null && visibility.getVisiblePercent(scroller.getViewAt(position)) >= minPercent) {
            return true;
        }
        return false;
    }

    public final void setActivated(int position) {
        // Only updates the position; no host callback is made here.
        if (currentItem.position != position) {
            currentItem.position = position;
        }
    }

    @Override
    public void setActivatedPosition(ScrollHost scroller, int position) {
        if (currentItem.position != position) {
            currentItem.position = position;
        }

        // Scheduling happens only for a new position, so repeated calls with the same position
        // post nothing.
        if (delayEnabled && lastPosition != position) {
            lastPosition = position;

            // Caching the current range makes the next calculateActivated skip onRangeChanged for
            // this range until the delayed task resets the cache.
            scrollX = scroller.getFirstVisiblePosition2();
            scrollY = scroller.getLastVisiblePosition2();

            scheduleScrollUpdate(scrollX, scrollY, position);
        }

        pendingItem.position = position;
    }
}
