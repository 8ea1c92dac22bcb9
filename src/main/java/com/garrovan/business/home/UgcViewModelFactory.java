/*
 * Supplies this activity's default ViewModelProvider.Factory as a no-argument function;
 * HomeActivity passes it to the UgcPageViewModel ViewModelLazy together with UgcViewModelStore.
 */
package com.garrovan.business.home;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UgcViewModelFactory extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
   public final ComponentActivity activity;

   public UgcViewModelFactory(ComponentActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public final ViewModelProvider.Factory invoke() {
      // Runs on the view model's first read, not at construction.
      ViewModelProvider.Factory factory = this.activity.getDefaultViewModelProviderFactory();
      Intrinsics.checkExpressionValueIsNotNull(factory, "defaultViewModelProviderFactory");
      return factory;
   }
}
