/*
 * Wraps a fragment in a no-argument Kotlin function that returns that same fragment on every call,
 * used as the owner supplier for ViewModelStoreProvider.
 */
package com.garrovan.business.feed.card.video.product;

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
