package com.garrovan.business.home;

import android.view.View;

import com.garrovan.business.debug.DebugFragment;

import app.host.FragmentLauncher;

/** The way from the home screen's debug button to the debug screen. */
public final class DebugGuide {
    public static final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            open(view);
        }
    };

    public static void open(View view) {
        FragmentLauncher.startFragment(view.getContext(), DebugFragment.class, null);
    }
}
