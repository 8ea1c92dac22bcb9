/*
 * Keeps four listener lists, for back presses, key events, touches and window focus changes, and
 * implements HostEventRegistry's add and remove calls on them. Each add puts a listener at the
 * front unless it is already present, so a listener appears at most once per list and the newest
 * comes first; removal drops it. The lists are public and final, leaving dispatch to code that
 * reads them. The activity passed in is only null-checked, not kept.
 */
package app.host;

import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class HostCallbackRegistry implements HostEventRegistry {
    public final ArrayList<BackPressListener> backCallbacks;
    public final ArrayList<KeyEvent.Callback> keyCallbacks;
    public final ArrayList<TouchListener> touchCallbacks;
    public final ArrayList<FocusListener> focusCallbacks;

    /**
     * All four lists start empty; a null activity makes checkNotNullParameter throw under the name
     * mActivity.
     */
    public HostCallbackRegistry(FragmentActivity fragmentActivity) {
        if (fragmentActivity != null) {
            this.backCallbacks = new ArrayList<>();
            this.focusCallbacks = new ArrayList<>();
            this.touchCallbacks = new ArrayList<>();
            this.keyCallbacks = new ArrayList<>();
        } else {
            Intrinsics.checkNotNullParameter(null, "mActivity");
            throw null;
        }
    }

    @Override
    public void removeBackCallback(BackPressListener backPressListener) {
        if (backPressListener != null) {
            // ArrayList.remove matches by equals and leaves the list unchanged when the listener
            // was never added.
            this.backCallbacks.remove(backPressListener);
        } else {
            // Null listeners are rejected by every add and remove here, before the list is
            // touched.
            Intrinsics.checkNotNullParameter(null, "callback");
            throw null;
        }
    }

    @Override
    public void addBackCallback(BackPressListener backPressListener) {
        if (backPressListener != null) {
            // Example: adding A, then B, then A again leaves [B, A], since the repeat is skipped
            // and new entries go to index 0.
            if (!this.backCallbacks.contains(backPressListener)) {
                this.backCallbacks.add(0, backPressListener);
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "callback");
            throw null;
        }
    }

    @Override
    public void removeKeyCallback(KeyEvent.Callback keyCallback) {
        if (keyCallback != null) {
            this.keyCallbacks.remove(keyCallback);
        } else {
            Intrinsics.checkNotNullParameter(null, "callback");
            throw null;
        }
    }

    @Override
    public void addKeyCallback(KeyEvent.Callback keyCallback) {
        if (keyCallback != null) {
            // Same front insertion and duplicate check as the back list; contains makes each add
            // linear in the list size.
            if (!this.keyCallbacks.contains(keyCallback)) {
                this.keyCallbacks.add(0, keyCallback);
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "callback");
            throw null;
        }
    }

    @Override
    public void removeTouchCallback(TouchListener touchListener) {
        if (touchListener != null) {
            this.touchCallbacks.remove(touchListener);
        } else {
            Intrinsics.checkNotNullParameter(null, "callback");
            throw null;
        }
    }

    @Override
    public void addTouchCallback(TouchListener touchListener) {
        if (touchListener != null) {
            // Touch listeners follow the same newest-first, no-duplicate rule.
            if (!this.touchCallbacks.contains(touchListener)) {
                this.touchCallbacks.add(0, touchListener);
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "callback");
            throw null;
        }
    }

    @Override
    public void removeFocusCallback(FocusListener focusListener) {
        if (focusListener != null) {
            this.focusCallbacks.remove(focusListener);
        } else {
            Intrinsics.checkNotNullParameter(null, "callback");
            throw null;
        }
    }

    @Override
    public void addFocusCallback(FocusListener focusListener) {
        if (focusListener != null) {
            if (!this.focusCallbacks.contains(focusListener)) {
                // Focus listeners follow it too, so all four lists keep one order policy.
                this.focusCallbacks.add(0, focusListener);
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "callback");
            throw null;
        }
    }
}
