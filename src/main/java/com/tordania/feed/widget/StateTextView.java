/*
 * TextView that passes every touch event to TouchFeedback.onTouch before the normal TextView
 * handling.
 */
package com.tordania.feed.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import app.ui.TouchFeedback;

@SuppressLint("AppCompatCustomView")
public class StateTextView extends TextView {
    public StateTextView(Context context) {
        super(context);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Runs first on every event; its result is not used, so whether the event is consumed is
        // decided only by the TextView handling below.
        TouchFeedback.onTouch(this, motionEvent);
        return super.onTouchEvent(motionEvent);
    }

    public StateTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public StateTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
