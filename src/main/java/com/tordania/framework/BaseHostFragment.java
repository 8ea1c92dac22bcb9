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
        public final HashMap<Class<? extends Fragment>, Class<? extends BaseHostActivity>> getActivityMap() {
            return BaseHostFragment.fragmentActivityMap;
        }

        private Companion() {
        }
    }

    /**
     * Called whenever the user visibility might change.
     */
    public final void updateRegistration() {
        boolean newUserVisible = isUserVisible();
        if (userVisible) {
            if (newUserVisible) {
                if (!this.hostRegistered) {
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
    public void a(@NonNull Context context) {
        super.a(context);
        if (context instanceof HostEventRegistry) {
            this.host = (HostEventRegistry) context;
        }
    }

    @Override
    public void a(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.fragmentView = view;
    }

    @Override
    public void o0() {
        this.I = true;
        this.fragmentView = null;
        this.clearViewCache();
    }

    @Override
    public void p0() {
        this.I = true;
        this.host = null;
    }

    @Override
    public void u0() {
        boolean wasUserVisible = isUserVisible();
        this.I = true;
        this.resumed = false;
        if (wasUserVisible != isUserVisible() || this.c0()) {
            this.updateRegistration();
        }
    }

    @Override
    public void y0() {
        boolean wasUserVisible = isUserVisible();
        this.I = true;
        this.resumed = true;
        if (wasUserVisible != isUserVisible()) {
            this.updateRegistration();
        }

    }

    /**
     * Starts a fragment of the given class, passing the arguments and request code.
     */
    public final void startHostedFragment(@NonNull Class<? extends Fragment> fragCls, @Nullable Bundle args, int requestCode) {
        FragmentLauncher.Companion.startFragmentFromFragment(this, fragCls, args, requestCode);
    }

    @Override
    public void c(boolean isVisibleToUser) {
        boolean wasUserVisible = isUserVisible();
        super.c(isVisibleToUser);
        if (wasUserVisible != isUserVisible()) {
            this.updateRegistration();
        }
    }

    @Override
    public void j(boolean hidden) {
        boolean wasUserVisible = isUserVisible();
        super.j(hidden);
        if (wasUserVisible != isUserVisible()) {
            this.updateRegistration();
        }


    }

    @Override
    public boolean onBackPressed2() {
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
        HashMap vc = this.viewCache;
        if (vc != null) {
            vc.clear();
        }

    }

    public final boolean isUserVisible() {
        return resumed &&
                this.W() &&
                !this.Y() &&
                this.fragmentView != null &&
                this.fragmentView.getVisibility() == View.VISIBLE &&
                this.R();
    }

    public final void setUserVisible(boolean user) {
        this.userVisible = user;
    }

    public HashMap viewCache;
}
