/*
 * A no-argument function that calls ownerProducer, casts the result to ViewModelStoreOwner and
 * returns that owner's ViewModelStore. The producer runs again on every call, so the store always
 * belongs to the owner it returns at that moment. A result that is not a ViewModelStoreOwner
 * throws ClassCastException.
 */
package com.garrovan.business.account.login;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final Function0 ownerProducer;

    public ViewModelStoreProvider(Function0 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @Override
    public final ViewModelStore invoke() {
        ViewModelStore store = ((ViewModelStoreOwner)this.ownerProducer.invoke()).getViewModelStore();
        Intrinsics.checkExpressionValueIsNotNull(store, "ownerProducer().viewModelStore");
        return store;
    }

}
