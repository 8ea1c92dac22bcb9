/*
 * Wraps a fragment in a zero-argument Kotlin function that returns that same fragment on every
 * call; VideoCoverFragment uses it as the owner producer for ViewModelStoreProvider.
 */
package com.garrovan.business.ugc.cover;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    public final Fragment fragment;

    @Override
    public final Fragment invoke() {
        return this.fragment;
    }

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
