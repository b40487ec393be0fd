/*
 * Supplies the ViewModel factory for a viewModels delegate. On each call it asks the owner
 * producer for the owner and uses that owner's default factory when the owner has one, falling
 * back to the fragment's default factory otherwise.
 */
package com.melnerio.app.home.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

/**
 * AnchorGradeDialog 的 viewModels 委托：优先取 owner 的默认 Factory，否则取 Fragment 的
 */
class AnchorGradeDialogFactoryProducer<T : Any?>(
    private val ownerProducer: Function0<T>,
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory =
        (ownerProducer.invoke() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}
