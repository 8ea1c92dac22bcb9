/*
 * A ProgressBar that always takes the platform's horizontal style as its default attribute.
 */
package com.garrovan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A thin horizontal progress bar. */
public class HorizontalProgressView extends ProgressBar {

    public HorizontalProgressView(Context context) {
        this(context, null);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        // Passing the style attribute here makes it draw a bar instead of the default spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
