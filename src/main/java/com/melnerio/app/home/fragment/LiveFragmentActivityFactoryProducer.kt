package com.melnerio.app.home.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the default ViewModel factory of the activity hosting the fragment.
 */
class LiveFragmentActivityFactoryProducer(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Pairs with the activity's store so activity-scoped ViewModels are built by the
        // activity's factory.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
