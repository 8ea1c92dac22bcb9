/*
 * Declares listener types for back presses, window focus and touch dispatch, with paired add and
 * remove calls for them and for the platform's KeyEvent.Callback.
 */
package app.host;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface HostEventRegistry {

    public interface BackPressListener {
        boolean onBackPressed2();
    }

    public interface FocusListener {
        void onWindowFocusChanged(boolean hasFocus);
    }

    public interface TouchListener {
        boolean onDispatchTouchEvent(MotionEvent motionEvent);
    }

    /**
     * HostCallbackRegistry keeps one copy of each listener and places the newest first.
     */
    void addBackCallback(BackPressListener backPressListener);

    void addFocusCallback(FocusListener focusListener);

    void addKeyCallback(KeyEvent.Callback callback);

    void addTouchCallback(TouchListener touchListener);

    void removeBackCallback(BackPressListener backPressListener);

    void removeFocusCallback(FocusListener focusListener);

    void removeKeyCallback(KeyEvent.Callback callback);

    void removeTouchCallback(TouchListener touchListener);
}
