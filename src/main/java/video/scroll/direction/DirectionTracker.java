/*
 * Works out whether a list is scrolling up or down from successive first-visible positions and
 * that item's top offset, and copies each change into the listener, which must be an
 * AbstractActivationCalculator. updateDirection compares against the position and top saved by its
 * previous call, so it must run on every scroll step. markUp and markDown write only when the
 * direction actually changes.
 */
package video.scroll.direction;

import android.view.View;

import app.list.activation.AbstractActivationCalculator;
import video.scroll.watcher.ScrollHost;

public class DirectionTracker {

	public DirectionListener listener;
	
	public int firstTop;
	
	public int lastPosition;
	
	public enum Direction {
		UP, DOWN
	}
	
	public Direction direction = null;

	public final void markDown() {
		if (direction != Direction.DOWN) {
			direction = Direction.DOWN;
			if (listener != null) {
				((AbstractActivationCalculator)listener).direction = Direction.DOWN;
			}
		}
	}

	public final void markUp() {
		if (direction != Direction.UP) {
			direction = Direction.UP;
			if (listener != null) {
				((AbstractActivationCalculator)listener).direction = Direction.UP;
			}
		}
	}

	public interface DirectionListener {
	}

	public void updateDirection(ScrollHost host, int position) {
		View firstView = host.getViewAt(position);
		final int top = firstView == null ? 0 : firstView.getTop();
		// Same first item: a larger top means content moved down, e.g. top 40 after 20 marks UP.
		if (position == lastPosition) {
			if (top > firstTop) {
				markUp();
			} else if (top < firstTop) {
				markDown();
			}
		} else {
			if (position < lastPosition) {
				markUp();
			} else if (position > lastPosition) {
				markDown();
			}
		}
		firstTop = top;
		lastPosition = position;
	}
}
