/*
 * Wraps a fragment as a no-argument Kotlin function that returns that same fragment on every
 * invoke. ViewModelStoreProvider uses it as the producer of its store owner.
 */
package com.garrovan.business.ugc.record;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentOwnerProvider
  extends Lambda<Fragment>
  implements Function0<Fragment>
{
  public final Fragment fragment;

  public FragmentOwnerProvider(Fragment fragment)
  {
    super(0);
    this.fragment = fragment;
  }
  
  @Override
  public final Fragment invoke()
  {
    return this.fragment;
  }
}
