/*
 * ItemListener fixed to PositionInfo items, with a View type parameter and no added methods.
 */
package video.exposure;

import android.view.View;

import video.scroll.item.PositionInfo;

public interface ViewItemListener<T extends View> extends ItemListener<PositionInfo> {

}
