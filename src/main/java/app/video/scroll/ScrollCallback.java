/*
 * Item scroll listener type that the watchers pass scroll events to.
 */
package app.video.scroll;

import video.exposure.ItemScrollListener;

public interface ScrollCallback extends ItemScrollListener {

}
