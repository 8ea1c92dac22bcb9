package com.garrovan.business.feed.card.video.product;

import o.o.d0;
import o.o.e0;

import w.w.b.a;
import w.w.c.i;
import w.w.c.j;

/**
 * Resolves the store from the producer's owner on each call, so the owner is read only when the
 * store is first needed.
 */
public final class ViewModelStoreProvider extends j<d0> implements a<d0> {
    public final a $ownerProducer;

    public ViewModelStoreProvider(a $ownerProducer) {
        super(0);
        this.$ownerProducer = $ownerProducer;
    }

    @Override
    public final d0 invoke() {
        // The producer's result is cast. An owner of another type throws ClassCastException.
        d0 viewModelStore = ((e0) $ownerProducer.invoke()).d();
        i.a(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
