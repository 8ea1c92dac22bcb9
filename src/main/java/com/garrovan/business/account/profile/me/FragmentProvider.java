/*
 * Wraps one fragment as a zero-argument function that returns that same fragment on every invoke,
 * so lazy view-model lookup can ask for its owner only when needed.
 */
package com.garrovan.business.account.profile.me;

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
