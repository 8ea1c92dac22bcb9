/*
 * Base class for deciding which list item is active as the list scrolls. Each scroll callback
 * feeds the first visible position to a DirectionTracker, which reports back through this object
 * as its listener. The subclass then recomputes the activated item. Subclasses keep the activated
 * item in currentItem and the highlighted one in pendingItem.
 */
package app.list.activation;

import video.exposure.ItemScrollListener;
import video.scroll.direction.DirectionTracker;
import video.scroll.direction.DirectionTracker.Direction;
import app.video.scroll.VideoScrollHandler;
import video.scroll.item.PositionInfo;
import video.scroll.watcher.ScrollHost;

import java.util.List;

public abstract class AbstractActivationCalculator implements ItemScrollListener,
        DirectionTracker.DirectionListener {

    /**
     * Rebuilt by subclasses on each delta scroll callback, holding one visibility entry per
     * visible position.
     */
    public List<PositionInfo> items;

    public VideoScrollHandler host;

    public VisibilityCalculator visibility;

    public final DirectionTracker tracker;

    /**
     * Starts as DOWN, so until another direction is reported, calculateActivated follows its
     * downward branch.
     */
    public Direction direction = Direction.DOWN;

    public final PositionInfo currentItem = new PositionInfo();

    public final PositionInfo pendingItem = new PositionInfo();

    public AbstractActivationCalculator(VideoScrollHandler host) {
        this.host = host;
        currentItem.position = 0;
        visibility = new VisibilityCalculator();
        tracker = new DirectionTracker();
        tracker.listener = this;
    }

    abstract public void updateHighlight(ScrollHost scroller);

    abstract public void calculateActivated(ScrollHost scroller, int firstVisible, int lastVisible);

    abstract public void setActivatedPosition(ScrollHost scroller, int position);

    @Override
    public void onScrolled(ScrollHost scroller, int firstVisible, int lastVisible, int scrollState) {
        // A null scroller ends the call before the tracker or the subclass sees it, because both
        // read views through it.
        if (scroller == null) {
            return;
        }
        // The tracker is fed before calculateActivated runs, so any direction change it reports is
        // already in place when calculateActivated reads direction.
        tracker.updateDirection(scroller, firstVisible);
        calculateActivated(scroller, firstVisible, lastVisible);
    }
}
