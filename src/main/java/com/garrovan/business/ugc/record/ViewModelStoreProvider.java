/*
 * Supplies a ViewModelStore on demand: each invoke calls the wrapped producer, casts its result to
 * ViewModelStoreOwner and returns that owner's store, checked to be non-null. VideoRecordFragment
 * passes a FragmentOwnerProvider, so the store it gets is the fragment's own.
 */
package com.garrovan.business.ugc.record;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider
  extends Lambda<ViewModelStore>
  implements Function0<ViewModelStore>
{
  public final Function0 ownerProducer;

  public ViewModelStoreProvider(Function0 ownerProducer)
  {
    super(0);
    this.ownerProducer = ownerProducer;
  }
  
  @Override
  public final ViewModelStore invoke()
  {
    ViewModelStore localStore = ((ViewModelStoreOwner)this.ownerProducer.invoke()).getViewModelStore();
    Intrinsics.checkExpressionValueIsNotNull(localStore, "ownerProducer().viewModelStore");
    return localStore;
  }
}
