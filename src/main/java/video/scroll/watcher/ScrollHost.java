/*
 * Position-based view, count and visible-range queries a scrolling container answers.
 */
package video.scroll.watcher;

import android.view.View;

public interface ScrollHost {

	View getViewAt(int position);

	int getItemCount2();

	int getFirstVisiblePosition2();

	int getChildCount2();

	int getLastVisiblePosition2();

}
