/*
 * Adapts a ListView to the base watcher. The constructor reads the list's current OnScrollListener
 * by reflection from the mOnScrollListener field, because startWatching replaces it with a
 * listener that forwards events to the base class and then to that saved original. startWatching
 * also reports the current range once if children are laid out, and registers a data observer that
 * re-reports 200 ms after adapter changes. stopWatching restores the original listener and
 * unregisters the observer.
 */
package video.scroll.watcher;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import player.core.PlayerException;
import video.exposure.ViewItemListener;
import app.video.scroll.ScrollCallback;

public class ListViewScrollWatcher extends BaseScrollWatcher<ListView> {

	public AbsListView.OnScrollListener originalListener;
	public DataSetObserver dataObserver;

	public ListViewScrollWatcher(ViewItemListener host, ScrollCallback scroller) {
		super(host, scroller);
		final ListView listView = getHost();
        // Any reflection failure, including climbing past the top class without finding the field,
        // is rethrown wrapped in PlayerException.
        try {
			Class<?> cls = listView.getClass();
            Field field;
            try {
                // getField finds only public fields, inherited ones included; a non-public field
                // falls through to the class-by-class search below.
                field = cls.getField("mOnScrollListener");
            } catch (NoSuchFieldException e) {
                // 逐级向父类查找私有字段
                while (true) {
                    try {
                        // getDeclaredField sees any visibility but only on cls itself, so a miss
                        // moves one superclass up and tries again.
                        field = cls.getDeclaredField("mOnScrollListener");
                        if (field == null) {
                            break;
                        }
                        final int modifiers = field.getModifiers();
                        // Non-public fields, or public fields in non-public classes, are made
                        // accessible before reading.
                        if ((!Modifier.isPublic(modifiers) || !Modifier.isPublic(field.getDeclaringClass().getModifiers())) && !field.isAccessible()) {
                            field.setAccessible(true);
                        }
                        break;
                    } catch (NoSuchFieldException ignore) {
                        cls = cls.getSuperclass();
                        if (cls == null)
                        	throw new PlayerException(e);
                    }
                }
            }
            // Null when the list had no listener; the uses below check for null or pass it
            // straight back to the list.
            originalListener = (AbsListView.OnScrollListener) field.get(listView);
        } catch (Exception e) {
        	throw new PlayerException(e);
        }
	}
	
	/**
	 * Ignores smooth and always jumps with setSelection, posted to run on the list's UI thread on
	 * a later loop turn.
	 */
	@Override
	public void scrollToPosition2(final int position, boolean smooth) {
		getHost().post(new Runnable() {
			@Override
			public void run() {
				getHost().setSelection(position);
			}
		});
	}

	@Override
	public View getViewAt(int position) {
		ListView listView = getHost();
		// Out-of-range positions give null.
		if (position < 0 || position >= listView.getAdapter().getCount())
			return null;

		// Looks up the on-screen child for the position; null when it is not laid out.
		return listView.getChildAt(position - listView.getFirstVisiblePosition());
	}

	@Override
	public int getItemCount2() {
		if (getHost() != null && getHost().getAdapter() != null)
			return getHost().getAdapter().getCount();
		return 0;
	}

	/**
	 * Last state from onScrollStateChanged, starting as 0, which equals SCROLL_STATE_IDLE.
	 */
	public int scrollState;
	
	/**
	 * Same flags the RecyclerView watcher uses: idle 0, finger scroll 1, fling 2.
	 */
	public final int toScrollStateFlag(int state) {
		switch (state) {
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			return 1;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			return 2;
		}
		
		return 0;
	}
	
	@Override
	public int getFirstVisiblePosition2() {
		return getHost().getFirstVisiblePosition();
	}

	@Override
	public int getChildCount2() {
		return getHost() != null ? getHost().getChildCount() : 0;
	}

	@Override
	public int getLastVisiblePosition2() {
		return getHost().getLastVisiblePosition();
	}

	@Override
	public void startWatching() {
		getHost().setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// An onScroll while no gesture or fling is active is reported like reaching idle,
				// with delta 0 and flag 2; during a gesture it goes through onScrolled with the
				// state flag.
				if (scrollState == SCROLL_STATE_IDLE) {
					ListViewScrollWatcher.this.onScrolledWithDelta(ListViewScrollWatcher.this, getFirstVisiblePosition2(), getLastVisiblePosition2(), 0, 2);
				} else {
					ListViewScrollWatcher.this.onScrolled(ListViewScrollWatcher.this, firstVisibleItem, getLastVisiblePosition2(), toScrollStateFlag(scrollState));
				}
				
				// The original listener still gets every callback, so the list's existing
				// behaviour is kept.
				if (originalListener != null) {
					originalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int newState) {
				scrollState = newState;
				// The original sees the new state before the idle report goes out.
				if (originalListener != null) {
					originalListener.onScrollStateChanged(view, newState);
				}
				if (scrollState == SCROLL_STATE_IDLE) {
					ListViewScrollWatcher.this.onScrolledWithDelta(ListViewScrollWatcher.this, getFirstVisiblePosition2(), getLastVisiblePosition2(), 0, 2);
				}
			}
		});
		
		// An already laid-out list is reported once with flag 1, so visible items are handled
		// without waiting for a scroll.
		if (getChildCount2() > 0) {
			onScrolledWithDelta(this, getFirstVisiblePosition2(), getLastVisiblePosition2(), 0, 1);
		}

		// Both callbacks report after 200 ms: onChanged with delta 2, onInvalidated with delta 0.
		dataObserver = new DataSetObserver() {

			@Override
            public void onChanged() {
				if (getHost() != null)
					getHost().postDelayed(new Runnable() {
						@Override
						public void run() {
							onScrolledWithDelta(ListViewScrollWatcher.this, getFirstVisiblePosition2(), getLastVisiblePosition2(), 2, 0);
						}
					}, 200);
            }

			@Override
            public void onInvalidated() {
				if (getHost() != null)
					getHost().postDelayed(new Runnable() {
						@Override
						public void run() {
							onScrolledWithDelta(ListViewScrollWatcher.this, getFirstVisiblePosition2(), getLastVisiblePosition2(), 0, 0);
						}
					}, 200);
            }
			
		};
		// Needs an adapter already set; the observer is removed again in stopWatching.
		getHost().getAdapter().registerDataSetObserver(dataObserver);
	}
	
	@Override
	public void stopWatching() {
		if (originalListener != null) {
			getHost().setOnScrollListener(originalListener);
		}
		
		// Unregister errors are swallowed and the reference cleared either way, so a second
		// stopWatching skips this block.
		if (dataObserver != null) {
			try {
				getHost().getAdapter().unregisterDataSetObserver(dataObserver);
			} catch (Exception ignored) { }
			dataObserver = null;
		}
		getHost().setOnScrollListener(originalListener);
	}

}
