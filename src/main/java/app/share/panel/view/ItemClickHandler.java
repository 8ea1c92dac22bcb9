/*
 * Handles a tap on a paged share item: it closes the owning panel, then reports the tapped item,
 * read from the view's tag, to the panel's listener.
 */
package app.share.panel.view;

import android.view.View;

import com.uc.base.share.bean.QueryShareItem;

/**
 * Desc: 分享单元格点击
 */
public class ItemClickHandler implements View.OnClickListener {
	public final SharePagerPanel.SharePageAdapter adapter;

	public ItemClickHandler(SharePagerPanel.SharePageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.panel.dismiss();

		QueryShareItem item = (QueryShareItem) v.getTag();
		SharePanelDialog panel = adapter.panel;
		panel.listener.onItemSelected(panel.selectedIndex, item);
	}
}
