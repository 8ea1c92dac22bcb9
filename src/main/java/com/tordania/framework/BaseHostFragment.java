/*
 * Fragment base that adds itself as back, touch, focus and key listener on its host activity only
 * while it is actually visible, and removes itself otherwise. onAttach captures the host when the
 * context is a HostEventRegistry. Resume, pause, hidden and visible-hint changes compare
 * visibility before and after the framework call and re-run updateRegistration when it changed; a
 * removing pause also forces a pass. All listener methods return false, so by default events fall
 * through to the host's own handling.
 */
package com.tordania.framework;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.host.FragmentLauncher;
import app.host.HostEventRegistry;
import app.host.HostEventRegistry.BackPressListener;
import app.host.HostEventRegistry.FocusListener;
import app.host.HostEventRegistry.TouchListener;

import java.util.HashMap;

public class BaseHostFragment extends Fragment
        implements BackPressListener,
        TouchListener,
        FocusListener,
        KeyEvent.Callback {
    /**
     * True while the four listeners are on the host; updateRegistration keeps this flag and the
     * host's lists in step.
     */
    public boolean hostRegistered;
    public HostEventRegistry host;
    public boolean userVisible = true;
    public View fragmentView;
    public boolean resumed;

    // maps fragment classes to the host activity classes that show them
    public static final HashMap<Class<? extends Fragment>, Class<? extends BaseHostActivity>> fragmentActivityMap =
            new HashMap<>();

    public static final BaseHostFragment.Companion Companion = new BaseHostFragment.Companion();

    public static final class Companion {
        @NonNull
        public final HashMap<Class<? extends Fragment>, Class<? extends BaseHostActivity>> getHostActivityMap() {
            return BaseHostFragment.fragmentActivityMap;
        }

        private Companion() {
        }
    }

    /**
     * Called whenever the user visibility might change.
     */
    public final void updateRegistration() {
        // Trace: userVisible true, view shown, not registered, so all four listeners are added;
        // once hidden, newUserVisible is false and they are removed. With userVisible false and
        // nothing registered, the outer check skips all work.
        boolean newUserVisible = userVisible && isUserVisible();
        if (userVisible || this.hostRegistered) {
            if (newUserVisible) {
                if (!this.hostRegistered) {
                    // The flag flips even when host is null, so a fragment attached to a
                    // non-registry context is recorded as registered without adding anything.
                    this.hostRegistered = true;
                    HostEventRegistry host = this.host;
                    if (host != null) {
                        host.addBackCallback((HostEventRegistry.BackPressListener) this);
                        host.addTouchCallback((HostEventRegistry.TouchListener) this);
                        host.addFocusCallback((HostEventRegistry.FocusListener) this);
                        host.addKeyCallback((KeyEvent.Callback) this);
                    }
                }
            } else if (this.hostRegistered) {
                this.hostRegistered = false;
                HostEventRegistry host = this.host;
                if (host != null) {
                    host.removeBackCallback((HostEventRegistry.BackPressListener) this);
                    host.removeTouchCallback((HostEventRegistry.TouchListener) this);
                    host.removeFocusCallback((HostEventRegistry.FocusListener) this);
                    host.removeKeyCallback((KeyEvent.Callback) this);
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof HostEventRegistry) {
            // Any other context leaves host null, and registration then only changes the flag.
            this.host = (HostEventRegistry) context;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Stored so isUserVisible can check the root view's visibility; until this runs,
        // visibility stays false.
        this.fragmentView = view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view makes isUserVisible false from here on.
        this.fragmentView = null;
        this.clearViewCache();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.host = null;
    }

    @Override
    public void onPause() {
        // Sampled before resumed is cleared, so a visible fragment reads true here and false
        // afterwards, which triggers removal.
        boolean wasUserVisible = isUserVisible();
        super.onPause();
        this.resumed = false;
        // isRemoving forces a pass even when visibility did not change, so any listeners still
        // registered are dropped.
        if (wasUserVisible != isUserVisible() || this.isRemoving()) {
            this.updateRegistration();
        }
    }

    @Override
    public void onResume() {
        boolean wasUserVisible = isUserVisible();
        super.onResume();
        // Set after super, so visibility can turn true only once the framework resume is done; a
        // hidden fragment or one with a non-visible view stays unregistered.
        this.resumed = true;
        if (wasUserVisible != isUserVisible()) {
            this.updateRegistration();
        }

    }

    /**
     * Starts a fragment of the given class, passing the arguments and request code.
     */
    public final void startHostedFragment(@NonNull Class<? extends Fragment> fragCls, @Nullable Bundle args, int requestCode) {
        // Delegates to FragmentLauncher, passing this fragment as the one making the request.
        FragmentLauncher.Companion.startFragmentFromFragment(this, fragCls, args, requestCode);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean wasUserVisible = isUserVisible();
        super.setUserVisibleHint(isVisibleToUser);
        if (wasUserVisible != isUserVisible()) {
            this.updateRegistration();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        boolean wasUserVisible = isUserVisible();
        super.onHiddenChanged(hidden);
        if (wasUserVisible != isUserVisible()) {
            this.updateRegistration();
        }


    }

    @Override
    public boolean onBackPressed2() {
        // Every default handler returns false, which leaves the event to the next listener or the
        // activity; subclasses override these to consume events.
        return false;
    }

    @Override
    public boolean onDispatchTouchEvent(@NonNull MotionEvent ev) {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, @NonNull KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, @NonNull KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        return false;
    }

    public void clearViewCache() {
        // viewCache is left null unless something assigns it, and then nothing is cleared.
        HashMap vc = this.viewCache;
        if (vc != null) {
            vc.clear();
        }

    }

    public final boolean isUserVisible() {
        // All six conditions must hold; for example, a resumed, added, shown fragment whose root
        // view is GONE reports false.
        return resumed &&
                this.isAdded() &&
                !this.isHidden() &&
                this.fragmentView != null &&
                this.fragmentView.getVisibility() == View.VISIBLE &&
                this.getUserVisibleHint();
    }

    /**
     * Does not re-run updateRegistration; the new value takes effect at the next visibility change
     * or an explicit call.
     */
    public void setUserVisible(boolean user) {
        this.userVisible = user;
    }

    public HashMap viewCache;
}
