/*
 * Wraps a fragment as a no-argument Kotlin function returning it, which gives TopicFragment's UGC
 * view-model lazy its owner fragment.
 */
package com.garrovan.business.topic;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UgcOwnerFragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
   public final Fragment fragment;

   @Override
   public final Fragment invoke() {
      return this.fragment;
   }

   public UgcOwnerFragmentProvider(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }
}
