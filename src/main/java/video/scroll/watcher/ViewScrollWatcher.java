/*
 * Watches a plain View that has no item positions: every position query answers 0 or null, and
 * scrollToPosition2 does nothing. startWatching registers a view-tree scroll-changed listener that
 * reports each change through onScrolled with a null scroll host, range 0 to 0 and flag 1.
 * stopWatching removes that listener again.
 */
package video.scroll.watcher;

import android.view.View;
import android.view.ViewTreeObserver;

import video.exposure.ViewItemListener;
import app.video.scroll.ScrollCallback;

public class ViewScrollWatcher extends BaseScrollWatcher<View> {

	public ViewTreeObserver.OnScrollChangedListener scrollListener;

	public ViewScrollWatcher(ViewItemListener host, ScrollCallback scroller) {
		super(host, scroller);
	}
	
	@Override
	public void scrollToPosition2(int position, boolean smooth) {
	}

	@Override
	public View getViewAt(int position) {
		return null;
	}

	@Override
	public int getItemCount2() {
		return 0;
	}

	@Override
	public int getFirstVisiblePosition2() {
		return 0;
	}

	@Override
	public int getChildCount2() {
		return 0;
	}

	@Override
	public int getLastVisiblePosition2() {
		return 0;
	}
	
	@Override
	public void startWatching() {
		scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				ViewScrollWatcher.this.onScrolled(null, 0, 0, 1);
			}
		};
		// Without a host view nothing is registered, and stopWatching likewise skips removal and
		// keeps the listener reference.
		if (getHost() != null)
			getHost().getViewTreeObserver().addOnScrollChangedListener(scrollListener);
	}

	@Override
	public void stopWatching() {
		if (getHost() != null) {
			getHost().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
			scrollListener = null;
		}
	}

}
