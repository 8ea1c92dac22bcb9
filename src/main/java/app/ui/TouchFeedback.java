package app.ui;

import android.view.MotionEvent;
import android.view.View;

/** Pressed-state feedback for clickable views: dimmed while a finger is down. */
public final class TouchFeedback {
    public static final float PRESSED_ALPHA = 0.5f;

    public static void onTouch(View view, MotionEvent event) {
        if (!view.isEnabled() || !view.isClickable()) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                break;
            default:
                break;
        }
    }
}
