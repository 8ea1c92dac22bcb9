/*
 * Scroll listener type that the watcher classes implement.
 */
package video.scroll.watcher;

import video.exposure.ItemScrollListener;

public interface ScrollWatcher extends ItemScrollListener {

}
