/*
 * Supplies the host activity's default ViewModel factory when invoked, so ViewModels are created
 * at activity scope.
 */
package com.garrovan.business.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val thisFragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return thisFragment.requireActivity().defaultViewModelProviderFactory
    }

}
