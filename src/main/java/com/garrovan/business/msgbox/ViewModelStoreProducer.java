package com.garrovan.business.msgbox;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.garrovan.business.msgbox.ViewModelStore;

import w.w.b.Function0;
import w.w.c.Intrinsics;
import w.w.c.Lambda;

/**
 * Supplies the view model store for MsgCategoryFragment's view model. It is taken from the
 * ComponentActivity that M0() returns on the given fragment, not from the fragment itself.
 */
public final class ViewModelStoreProducer extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final Fragment fragment;

    public ViewModelStoreProducer(Fragment fragment2) {
        super(0);
        this.fragment = fragment2;
    }

    @Override
    public final ViewModelStore invoke() {
        ComponentActivity requireActivity = this.fragment.M0();
        Intrinsics.a((Object) requireActivity, "requireActivity()");
        ViewModelStore store = requireActivity.d();
        Intrinsics.a((Object) store, "requireActivity().viewModelStore");
        return store;
    }
}
