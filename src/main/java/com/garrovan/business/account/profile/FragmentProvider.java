/*
 * Wraps one fragment as a no-argument Kotlin function whose invoke always returns that same
 * fragment; ProfileAuthorFragment hands it to ViewModelStoreProvider.
 */
package com.garrovan.business.account.profile;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    public final Fragment fragment;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Fragment invoke() {
        return this.fragment;
    }
}
