/*
 * Item callbacks for PositionInfo, plus adapter count, item-presence and attachment queries.
 */
package video.scroll.watcher;

import video.exposure.ItemListener;
import video.scroll.item.PositionInfo;

public interface AdapterBridge extends ItemListener<PositionInfo> {

	int getItemCount();

	boolean hasItemAt(int position);

	boolean isAttached();

}
