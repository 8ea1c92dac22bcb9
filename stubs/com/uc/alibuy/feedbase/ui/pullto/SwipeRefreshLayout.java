// Stand-in for the UC feedbase pull-to-refresh layout: the androidx SwipeRefreshLayout.
package com.uc.alibuy.feedbase.ui.pullto;

import android.content.Context;
import android.util.AttributeSet;

public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {
    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
