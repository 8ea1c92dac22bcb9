/*
 * Adapts a RecyclerView that uses a LinearLayoutManager to the base watcher. startWatching adds a
 * scroll listener that sends gesture scrolls through onScrolled, and idle scrolls or the end of a
 * scroll through onScrolledWithDelta with flag 2. It also reports the current range once when
 * children exist, and registers an adapter observer that re-reports 200 ms after changes or
 * insertions. Listeners are added rather than replaced, so no reflection is needed; stopWatching
 * removes both and clears any touch listener.
 */
package video.scroll.watcher;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;
import video.exposure.ViewItemListener;
import app.video.scroll.ScrollCallback;

public class RecyclerViewScrollWatcher extends BaseScrollWatcher<RecyclerView> {
	
	/**
	 * Latest RecyclerView scroll state, idle until the first state change.
	 */
	public int scrollState = RecyclerView.SCROLL_STATE_IDLE;

	public RecyclerView.AdapterDataObserver dataObserver;

	public RecyclerView.OnScrollListener scrollListener;

	public RecyclerViewScrollWatcher(ViewItemListener host, ScrollCallback scroller) {
		super(host, scroller);
	}
	
	/**
	 * Walks up from any descendant to its item view, then asks the RecyclerView for that item's
	 * adapter position.
	 */
	@Override
	public int getPositionOf(View view) {
		view = getHost().findContainingItemView(view);
		return getHost().getChildAdapterPosition(view);
	}
	
	/**
	 * Unlike the ListView watcher, smooth selects an animated scroll here.
	 */
	@Override
	public void scrollToPosition2(int position, boolean smooth) {
		if (smooth)
			getHost().smoothScrollToPosition(position);
		else
			getHost().scrollToPosition(position);
	}

	@Override
	public View getViewAt(int position) {
		// Null for out-of-range positions, and also for items not currently laid out, because
		// findViewByPosition returns null for those.
		if (position < 0 || position >= getItemCount2())
			return null;

		return getLayoutManager2().findViewByPosition(position);
	}

	@Override
	public int getItemCount2() {
		if (getHost() != null && getHost().getAdapter() != null)
			return getHost().getAdapter().getItemCount();
		return 0;
	}

	/**
	 * Idle gives 0, settling 2, and any other state, i.e. dragging, 1; this matches the ListView
	 * watcher's touch 1 and fling 2.
	 */
	public final int toScrollStateFlag(int state) {
		switch (state) {
		case RecyclerView.SCROLL_STATE_IDLE:
			return 0;
		case RecyclerView.SCROLL_STATE_SETTLING:
			return 2;
		}
		
		return 1;
	}
	
	@Override
	public int getFirstVisiblePosition2() {
		return getLayoutManager2().findFirstVisibleItemPosition();
	}

	@Override
	public int getChildCount2() {
		return getHost() != null ? getHost().getChildCount() : 0;
	}

	@Override
	public int getLastVisiblePosition2() {
		return getLayoutManager2().findLastVisibleItemPosition();
	}

	/**
	 * A non-linear layout manager throws ClassCastException; GridLayoutManager passes because it
	 * extends LinearLayoutManager.
	 */
	public final LinearLayoutManager getLayoutManager2() {
		return (LinearLayoutManager) getHost().getLayoutManager();
	}

	@Override
	public void startWatching() {
		scrollListener = new RecyclerView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				scrollState = newState;
				// Reaching idle reports the settled visible range with flag 2.
				if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
					Logger.verbose("RecyclerViewScrollWatcher", "onScrollStateChanged:onScrollStateIdle");

					RecyclerViewScrollWatcher.this.onScrolledWithDelta(RecyclerViewScrollWatcher.this, getFirstVisiblePosition2(), getLastVisiblePosition2(), 0, 2);
				}
			}
			
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				// An onScrolled while idle is reported like reaching idle; while dragging or
				// settling it goes through onScrolled with the state flag.
				if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
					Logger.verbose("RecyclerViewScrollWatcher", "onScrolled:onScrollStateIdle");

					RecyclerViewScrollWatcher.this.onScrolledWithDelta(RecyclerViewScrollWatcher.this, getFirstVisiblePosition2(), getLastVisiblePosition2(), 0, 2);
				}else{
					Logger.verbose("RecyclerViewScrollWatcher", "onScrolled:onScroll");
					RecyclerViewScrollWatcher.this.onScrolled(RecyclerViewScrollWatcher.this, getFirstVisiblePosition2(), getLastVisiblePosition2(), toScrollStateFlag(scrollState));
				}

			}
		};
		getHost().addOnScrollListener(scrollListener);
		
		// A laid-out list is reported once with flag 1, so visible items are handled without
		// waiting for a scroll.
		if (getChildCount2() > 0) {
			onScrolledWithDelta(this, getFirstVisiblePosition2(), getLastVisiblePosition2(), 0, 1);
		}

		// onChanged reports with delta 2 and insertions with delta 0, both after 200 ms; removals,
		// moves and range changes keep the observer's empty defaults.
		dataObserver = new RecyclerView.AdapterDataObserver() {

			@Override
			public void onChanged() {
				if (getHost() != null){
					Logger.verbose("RecyclerViewScrollWatcher", "onChanged:onScroll");
					getHost().postDelayed(new Runnable() {

						@Override
						public void run() {
							onScrolledWithDelta(RecyclerViewScrollWatcher.this, getFirstVisiblePosition2(), getLastVisiblePosition2(), 2, 0);
						}
					}, 200);
				}
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
					if (getHost() != null){

					Logger.verbose("RecyclerViewScrollWatcher", "onItemRangeInserted:onScroll");

					getHost().postDelayed(new Runnable() {

						@Override
						public void run() {
							onScrolledWithDelta(RecyclerViewScrollWatcher.this, getFirstVisiblePosition2(), getLastVisiblePosition2(), 0, 0);
						}
					}, 200);
				}
			}
		};
		// Needs an adapter already set before startWatching.
		getHost().getAdapter().registerAdapterDataObserver(dataObserver);
	}
	
	@Override
	public void stopWatching() {
		// Unregister errors are ignored and the observer reference cleared regardless.
		if (dataObserver != null) {
			try {
				getHost().getAdapter().unregisterAdapterDataObserver(dataObserver);
			} catch (Exception ignored) { }
			dataObserver = null;
		}

		getHost().removeOnScrollListener(scrollListener);
		getHost().setOnTouchListener(null);
	}
	
}
