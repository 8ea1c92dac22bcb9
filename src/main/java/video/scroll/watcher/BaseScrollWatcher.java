/*
 * Shared base that sits between a scrolling view and two collaborators: a host that receives item
 * shown, hidden, attached, detached and range events, and a scroller that receives scroll events.
 * Subclasses hook the concrete view and call onScrolled or onScrolledWithDelta, which cancel any
 * pending ScrollTask and forward to the scroller. The constructor registers this watcher as the
 * scroller's adapter and watcher, and the item callbacks here relay to the host. The host must be
 * an AutoPlayScrollListener, whose recyclerView field supplies the view and adapter. Call
 * startWatching after construction and stopWatching to detach.
 */
package video.scroll.watcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.card.CardListAdapter;
import app.util.SystemUtil;
import app.log.Logger;
import app.thread2.RunnableTask;
import video.exposure.ViewItemListener;
import app.list.activation.VisibilityCalculator;
import video.scroll.item.PositionInfo;
import app.video.scroll.ScrollCallback;
import app.video.scroll.VideoScrollHandler;
import app.feed.article.AutoPlayScrollListener;

public abstract class BaseScrollWatcher<T> implements ScrollWatcher, ScrollHost, AdapterBridge {
	/**
	 * host gets item events; scroller gets scroll events; tracker is a visibility calculator
	 * created once per watcher.
	 */
	public ViewItemListener host;
	public ScrollCallback scroller;
	public VisibilityCalculator tracker;
	
	public BaseScrollWatcher(ViewItemListener host, ScrollCallback scroller) {
		this.host = host;
		this.scroller = scroller;
		// 这里 实现类 调用父类构造器，会自动触发 接口赋值
		if (this.scroller != null) {
			((VideoScrollHandler)this.scroller).adapter = this;
			
			((VideoScrollHandler)this.scroller).watcher = this;
		}
		
		tracker = new VisibilityCalculator();
	}
	
	@Override
	public void onItemShown(final PositionInfo currentItem) {
		// Positions outside [0, item count) are dropped.
		if (currentItem.position < 0 || currentItem.position >= getItemCount2())
			return;

		// A smooth request first scrolls the view to the item through the subclass's
		// scrollToPosition2.
		if (currentItem.smooth) {
			scrollToPosition2(currentItem.position, true);
		}
		
		((AutoPlayScrollListener)host).isAutoPlayEnabled();
		((AutoPlayScrollListener)host).getOffset(currentItem.state);
		// 在主线程中通知显示
		RunnableTask task = new RunnableTask() {
			@Override
			public void run() {
				BaseScrollWatcher.this.host.onItemShown(currentItem);
			}
		};
		// The shared main-thread handler is created lazily, so the first shown item initialises it
		// before posting.
		if (SystemUtil.mainHandler == null) {
			SystemUtil.initMainHandler();
		}
		// Posting means host.onItemShown runs on a later main-loop turn, even when this is already
		// called on the main thread.
		SystemUtil.mainHandler.post(task);
	}
	
	/**
	 * At most one pending task; every incoming scroll event cancels it.
	 */
	public ScrollTask pendingTask;
	
	public class ScrollTask extends RunnableTask {
		
		public PositionInfo item;
		
		@Override
		public void run() {
		}
		
		/**
		 * Invalidates a ready task's item by setting its position to -1; an item already out of
		 * range is left as it is.
		 */
		public void clearPosition(ScrollTask task) {
			if (task.isReady()) {
				task.item.position = -1;
			}
		}
		
		/**
		 * Ready only for an item inside [0, getItemCount2()); with 10 items, position 9 is ready
		 * and 10 is not.
		 */
		public final boolean isReady() {
			return item != null 
					&& item.position >= 0 && item.position < getItemCount2();
		}
		
	}
	
	/**
	 * Removes the task from the main handler, invalidates its item and drops the reference; with
	 * nothing pending it does nothing.
	 */
	public void cancelPending() {
		if (pendingTask != null) {
			if (SystemUtil.mainHandler != null) {
				SystemUtil.mainHandler.removeCallbacks(pendingTask);
			}
			pendingTask.clearPosition(pendingTask);
			pendingTask = null;
		}
	}
	
	/**
	 * Unchecked cast of the host's recyclerView field to the watcher's view type T.
	 */
	public T getHost() {
		return (T) ((AutoPlayScrollListener)host).recyclerView;
	}
	
	public void resetScroller() {
		if (scroller != null) {
			((VideoScrollHandler)scroller).release();
		}
	}
	
	/**
	 * These item callbacks relay the same PositionInfo to the host unchanged.
	 */
	@Override
	public void onItemHidden(PositionInfo currentItem) {
		((AutoPlayScrollListener)host).isAutoPlayEnabled();
		host.onItemHidden(currentItem);
	}
	
	@Override
	public void onItemAttached(PositionInfo currentItem) {
		((AutoPlayScrollListener)host).isAutoPlayEnabled();
		host.onItemAttached(currentItem);
	}

	@Override
	public void onItemDetached(PositionInfo currentItem) {
		((AutoPlayScrollListener)host).isAutoPlayEnabled();
		host.onItemDetached(currentItem);
	}

	/**
	 * Counts content items of a CardListAdapter through getContentCount; any other adapter, or no
	 * host, gives 0. This can differ from getItemCount2, the raw adapter count the subclass
	 * reports.
	 */
	@Override
	public int getItemCount() {
		if (host != null) {
			RecyclerView.Adapter adapter = ((AutoPlayScrollListener)host).recyclerView.getAdapter();
			if (adapter instanceof CardListAdapter) {
				return ((CardListAdapter)adapter).getContentCount();
			}
		}
		return 0;
	}

	/**
	 * The host's isItemPosition decides; false without a host or with an adapter that is not a
	 * CardListAdapter.
	 */
	@Override
	public boolean hasItemAt(int position) {
		boolean exist = false;
		if (host != null) {
			AutoPlayScrollListener autoPlay = (AutoPlayScrollListener)host;
			RecyclerView.Adapter adapter = autoPlay.recyclerView.getAdapter();
			if (adapter instanceof CardListAdapter) {
				exist = autoPlay.isItemPosition((CardListAdapter)adapter, position);
			}
		}
		return exist;
	}

	/**
	 * True whenever a host is set.
	 */
	@Override
	public boolean isAttached() {
		boolean attached = false;
		if (host != null) {
			((AutoPlayScrollListener)host).isAutoPlayEnabled();
			attached = true;
		}
		return attached;
	}
	
	/**
	 * Base version reports -1 for any view; only the RecyclerView watcher maps views to positions.
	 */
	public int getPositionOf(View view) {
		return -1;
	}
	
	@Override
	public void onScrolled(ScrollHost host, int firstVisible, int lastVisible, int scrollState) {
		// Without a scroller the event is ignored and any pending task stays queued.
		if (scroller == null) 
			return; 
		// Cancelling first means no queued task outlives a newer scroll event.
		cancelPending();
		scroller.onScrolled(host , firstVisible, lastVisible, scrollState);
	}

	@Override
    public void onScrolledWithDelta(ScrollHost host, int firstVisible,
            int lastVisible, int delta, int flag) {
		if (scroller == null) 
			return;
		cancelPending();
	    scroller.onScrolledWithDelta(host, firstVisible, lastVisible, delta, flag);
    }

	@Override
    public void onRangeChanged(int positionStart, int itemCount) {
		((AutoPlayScrollListener)host).isAutoPlayEnabled();
		host.onRangeChanged(positionStart, itemCount);
    }

	@Override
    public void onRangeInserted(int positionStart, int itemCount, int itemYPos) {
		((AutoPlayScrollListener)host).isAutoPlayEnabled();
		host.onRangeInserted(positionStart, itemCount, itemYPos);
    }

	/**
	 * Subclasses move their view to the position, animating when smooth is set and the view
	 * supports it.
	 */
	public abstract void scrollToPosition2(int position, boolean smooth);
	
	/**
	 * Subclasses attach their view listeners here and remove them in stopWatching.
	 */
	public void startWatching() {
		Logger.verbose("VIDEO.BaseScrollerWatcher", "[startWatch]" );
	}

	public void stopWatching() {
		
	}
	
}
