/*
 * FrameLayout subclass that adds no behaviour of its own; its two constructors allow creation from
 * code or from a layout with attributes.
 */
package com.tordania.feed.tips.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class TipsContainer extends FrameLayout {

    public TipsContainer(Context context) {
        super(context);
    }

    public TipsContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
