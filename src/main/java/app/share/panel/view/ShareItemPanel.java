/*
 * A share panel whose own click handler closes the dialog and reports the tapped view's item,
 * taken from its tag, to the listener when one is set.
 */
package app.share.panel.view;

import android.content.Context;
import android.view.View;

import com.uc.base.share.bean.QueryShareItem;

/**
 * Desc: 分享对话框
 */
public class ShareItemPanel extends SharePanelDialog implements View.OnClickListener {

	public ShareItemPanel(Context context) {
		super(context);
		// Identifies this panel kind in listener callbacks.
		selectedIndex = 1;
	}

	@Override
	public void onClick(View v) {
		dismiss();

		if (listener != null) {
			QueryShareItem item = (QueryShareItem) v.getTag();
			listener.onItemSelected(selectedIndex, item);
		}
	}
}
