package com.melnerio.app.home.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the ViewModelStore of the activity hosting the fragment.
 */
class LiveFragmentActivityStoreProducer(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // requireActivity throws when detached. Using the activity's store shares ViewModels
        // across its fragments.
        return fragment.requireActivity().viewModelStore
    }
}
