/*
 * Supplies this activity's ViewModelStore as a no-argument function, paired with
 * MsgViewModelFactory in HomeActivity's MsgCategoryVM lazy.
 */
package com.garrovan.business.home;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MsgViewModelStore extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
   public final ComponentActivity activity;

   public MsgViewModelStore(ComponentActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public final ViewModelStore invoke() {
      // Called on the first read; one store backs every view model of the activity.
      ViewModelStore store = this.activity.getViewModelStore();
      Intrinsics.checkExpressionValueIsNotNull(store, "viewModelStore");
      return store;
   }
}
