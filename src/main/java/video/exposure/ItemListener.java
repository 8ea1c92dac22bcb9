/*
 * Callback contract through which a scrolling container reports items by PositionInfo as they
 * appear or vanish, and reports changed or inserted position ranges.
 */
package video.exposure;

import video.scroll.item.PositionInfo;

public interface ItemListener<T extends PositionInfo> {

    void onItemAttached(PositionInfo item);

    void onItemDetached(PositionInfo item);

    void onItemShown(PositionInfo item);

    void onItemHidden(PositionInfo item);

    void onRangeChanged(int positionStart, int count);

    void onRangeInserted(int positionStart, int count, int position);
}
