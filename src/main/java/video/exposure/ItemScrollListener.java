/*
 * Receives scroll notifications from a ScrollHost: first and last positions, item count, and
 * optionally dy.
 */
package video.exposure;

import video.scroll.watcher.ScrollHost;

public interface ItemScrollListener {

    void onScrolled(ScrollHost parent, int firstPos, int lastPos, int size);

    void onScrolledWithDelta(ScrollHost parent, int from, int end, int size, int dy);
}
