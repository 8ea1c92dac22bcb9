/*
 * Supplies a ViewModelStore on demand by calling the given producer, casting its result to
 * ViewModelStoreOwner and returning that owner's store, so the owner is only looked up when invoke
 * runs.
 */
package com.garrovan.business.feed.card.video.product;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final Function0 ownerProducer;

    public ViewModelStoreProvider(Function0 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @Override
    public final ViewModelStore invoke() {
        // A producer that returns something other than a ViewModelStoreOwner makes this cast throw
        // ClassCastException. In VideoProductDialogFragment it returns the fragment itself.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
        Intrinsics.checkExpressionValueIsNotNull(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
