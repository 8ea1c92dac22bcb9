package com.garrovan.business.home;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import o.o.ViewModelProvider;

import w.w.b.Function0;
import w.w.c.Intrinsics;
import w.w.c.Lambda;

/**
 * Supplies the factory for the home view model from the ComponentActivity that M0() returns on the
 * given fragment. Creation therefore uses that activity's factory, not one built here.
 */
public final class HomeViewModelFactory extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final Fragment fragment;

    public HomeViewModelFactory(Fragment fragment2) {
        super(0);
        this.fragment = fragment2;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ComponentActivity requireActivity = this.fragment.M0();
        Intrinsics.a((Object) requireActivity, "requireActivity()");
        ViewModelProvider.Factory factory = requireActivity.l();
        Intrinsics.a((Object) factory, "requireActivity().defaultViewModelProviderFactory");
        return factory;
    }
}
