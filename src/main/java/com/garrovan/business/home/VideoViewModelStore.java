/*
 * Supplies the ViewModelStore for a VideoBizViewModel lazy, either from an activity or from a
 * fragment's host activity. With the fragment form, that fragment reads the same VideoBizViewModel
 * instance as the activity hosting it.
 */
package com.garrovan.business.home;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VideoViewModelStore extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
   public final ComponentActivity activity;
   public final Fragment fragment;

   public VideoViewModelStore(ComponentActivity activity) {
      super(0);
      this.activity = activity;
      this.fragment = null;
   }

   /** HomeFragment's form: the store is taken from the fragment's activity on first read. */
   public VideoViewModelStore(Fragment fragment) {
      super(0);
      this.activity = null;
      this.fragment = fragment;
   }

   @Override
   public final ViewModelStore invoke() {
      // One field is non-null. The fragment form resolves the activity at call time and throws if
      // the fragment is not attached.
      if (this.fragment != null) {
         ComponentActivity requireActivity = this.fragment.requireActivity();
         Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
         ViewModelStore store = requireActivity.getViewModelStore();
         Intrinsics.checkExpressionValueIsNotNull(store, "requireActivity().viewModelStore");
         return store;
      }
      ViewModelStore store = this.activity.getViewModelStore();
      Intrinsics.checkExpressionValueIsNotNull(store, "viewModelStore");
      return store;
   }
}
