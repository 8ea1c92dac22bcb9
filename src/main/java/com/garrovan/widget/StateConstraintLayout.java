/*
 * A ConstraintLayout that reports each touch event to TouchFeedback and otherwise behaves as
 * usual.
 */
package com.garrovan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.TouchFeedback;

public class StateConstraintLayout extends ConstraintLayout {

    /**
     * All three constructors pass their arguments straight to ConstraintLayout and add no setup.
     */
    public StateConstraintLayout(Context context) {
        super(context);
    }

    public StateConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every touch event is handed to TouchFeedback before the layout's normal handling
        // decides the return value.
        TouchFeedback.onTouch(this, motionEvent);
        return super.onTouchEvent(motionEvent);
    }
}
