/*
 * Mutable record of one list item's position, previous position, visibility percentage, scroll-to
 * flag and state, handed to the item visibility callbacks.
 */
package video.scroll.item;

public class PositionInfo {
	/**
	 * 默认值为-1，表示无效数据
	 */
	public int position = -1;
	
	public int lastPosition = -1;
	
	/**
	 * 默认值为0
	 */
	public int visibilityPercent;
	
	/**
	 * 默认为false。true：滚动到当前position
	 */
	public boolean smooth = false;
	
	public int state = 0;

	public PositionInfo() {
	}
	
	

	public PositionInfo(int position, int visibilityPercent) {
		this.position = position;
		this.visibilityPercent = visibilityPercent;
	}



	@Override
    public String toString() {
	    return new StringBuilder("position = ").append(position)
	    	.append(";visibilityPercent = ").append(visibilityPercent)
	    	.toString();
    }
	
}
