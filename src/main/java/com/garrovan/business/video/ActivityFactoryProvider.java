package com.garrovan.business.video;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import o.o.ViewModelProvider;

import w.w.b.Function0;
import w.w.c.Intrinsics;
import w.w.c.Lambda;

/**
 * Supplies the activity's default factory, paired with the activity store so the shared model is
 * created as the activity would create it.
 */
public final class ActivityFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final Fragment fragment;

    public ActivityFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        // Must run only while attached; requireActivity throws otherwise.
        ComponentActivity activity = this.fragment.requireActivity();
        Intrinsics.a(activity, "requireActivity()");
        ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        Intrinsics.a(factory, "requireActivity().defaultViewModelProviderFactory");
        return factory;
    }
}
