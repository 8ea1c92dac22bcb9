/*
 * Returns the host activity's ViewModelStore when invoked, so the ViewModels are shared across its
 * fragments.
 */
package com.garrovan.business.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val thisFragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return thisFragment.requireActivity().viewModelStore
    }

}
