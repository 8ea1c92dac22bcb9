/*
 * Produces the ViewModelStore that backs TopicFragment's TopicViewModel. On each invoke it calls
 * the wrapped owner producer, casts the result to ViewModelStoreOwner and returns that owner's
 * store.
 */
package com.garrovan.business.topic;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
   public final Function0 ownerProducer;

   @Override
   public final ViewModelStore invoke() {
      // The cast fails with ClassCastException if the producer returns something that is not a
      // ViewModelStoreOwner.
      ViewModelStore store = ((ViewModelStoreOwner)this.ownerProducer.invoke()).getViewModelStore();
      Intrinsics.checkExpressionValueIsNotNull(store, "ownerProducer().viewModelStore");
      return store;
   }

   public ViewModelStoreProvider(Function0 ownerProducer) {
      super(0);
      this.ownerProducer = ownerProducer;
   }
}
