/*
 * Tracks a fragment's user-visible state alongside a callback and passes visibility changes on to
 * registered listeners. The constructor rejects a null fragment or callback, records the fragment
 * class's simple name and starts with an empty listener list. onUserVisibleChangedAnimated then
 * hands each change to every listener in list order.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentVisibility {
    public static boolean debugEnabled;

    /**
     * Public and mutable, so listeners are added or removed directly on the list. Dispatch walks
     * it with a for-each loop, so listeners should not change the list while they are being
     * called.
     */
    public List<VisibilityListener> listeners;
    public boolean userVisible;
    /**
     * Taken once at construction from the runtime class, so a subclass instance gets the
     * subclass's name.
     */
    public final String fragmentName;
    public final Fragment fragment;
    public final VisibilityCallback callback;

    public FragmentVisibility(Fragment fragment, VisibilityCallback callback) {
        if (fragment == null) {
            Intrinsics.checkNotNullParameter(null, "fragment");
            throw null;
        }
        if (callback == null) {
            Intrinsics.checkNotNullParameter(null, "userVisibleCallback");
            throw null;
        }
        this.fragment = fragment;
        this.callback = callback;
        String simpleName = this.fragment.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "fragment.javaClass.simpleName");
        this.fragmentName = simpleName;
        this.listeners = new ArrayList<>();
    }

    public interface VisibilityCallback {
        boolean isVisibleToUser();

        void onHiddenChanged(boolean hidden);

        void onUserVisibleChanged(boolean isVisibleToUser);

        void onUserVisibleChangedAnimated(boolean isVisibleToUser, boolean dispatched);

        void setUserVisible(boolean userVisible);
    }

    public interface VisibilityListener {
        void onVisibilityDispatched(boolean isVisibleToUser, boolean dispatched);
    }

    /**
     * Both flags reach the listeners unchanged, with animated passed as the dispatched argument;
     * an empty list does nothing.
     */
    public final void onUserVisibleChangedAnimated(boolean visibleToUser, boolean animated) {
        if (this.listeners.size() > 0) {
            for (VisibilityListener visibilityListener : this.listeners) {
                visibilityListener.onVisibilityDispatched(visibleToUser, animated);
            }
        }
    }
}
