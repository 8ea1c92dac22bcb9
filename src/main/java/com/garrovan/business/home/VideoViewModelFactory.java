/*
 * Supplies the default ViewModelProvider.Factory for a VideoBizViewModel lazy, either from an
 * activity or from a fragment's host activity. Each constructor sets one of the two fields and
 * leaves the other null.
 */
package com.garrovan.business.home;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VideoViewModelFactory extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
   public final ComponentActivity activity;
   public final Fragment fragment;

   /**
    * HomeActivity's form, used for its mVideoViewModel.
    */
   public VideoViewModelFactory(ComponentActivity activity) {
      super(0);
      this.activity = activity;
      this.fragment = null;
   }

   /** HomeFragment's form: the factory is taken from the fragment's activity on first read. */
   public VideoViewModelFactory(Fragment fragment) {
      super(0);
      this.activity = null;
      this.fragment = fragment;
   }

   @Override
   public final ViewModelProvider.Factory invoke() {
      // The fragment form is checked first and resolves its activity only now, so requireActivity
      // throws IllegalStateException if the fragment is not attached at the first read; otherwise
      // the activity's own factory is returned.
      if (this.fragment != null) {
         ComponentActivity requireActivity = this.fragment.requireActivity();
         Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
         ViewModelProvider.Factory factory = requireActivity.getDefaultViewModelProviderFactory();
         Intrinsics.checkExpressionValueIsNotNull(factory, "requireActivity().defaultViewModelProviderFactory");
         return factory;
      }
      ViewModelProvider.Factory factory = this.activity.getDefaultViewModelProviderFactory();
      Intrinsics.checkExpressionValueIsNotNull(factory, "defaultViewModelProviderFactory");
      return factory;
   }
}
